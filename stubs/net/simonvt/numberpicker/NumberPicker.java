// Stand-in for net.simonvt.numberpicker.NumberPicker (a back-port of the number picker, not served
// as a jar): the platform's android.widget.NumberPicker.
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {
	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
