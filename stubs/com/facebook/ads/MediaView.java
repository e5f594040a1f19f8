/* Stand-in for the Audience Network SDK (ad services are not rebuilt): the ad's media, a plain view. */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
