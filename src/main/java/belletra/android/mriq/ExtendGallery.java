package belletra.android.mriq;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The question gallery of s_mriq. MrIQ uses only Gallery's own members on it.
 */
public class ExtendGallery extends Gallery {

	public ExtendGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
