// Stand-in for the synthetic view properties that the Kotlin Android Extensions plugin generates for
// layout activity_main; that plugin does not run under kotlin-maven-plugin.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextSwitcher
import info.hoang8f.android.segmented.SegmentedGroup
import ru.syvobex.R

val Activity.btReady: RadioButton get() = findViewById<RadioButton>(R.id.btReady)!!

val Activity.btBusy: RadioButton get() = findViewById<RadioButton>(R.id.btBusy)!!

val Activity.vSwitch: SegmentedGroup get() = findViewById<SegmentedGroup>(R.id.vSwitch)!!

val Activity.textSwitcher: TextSwitcher get() = findViewById<TextSwitcher>(R.id.textSwitcher)!!

val Activity.btLogout: Button get() = findViewById<Button>(R.id.btLogout)!!
