package widget;

import android.content.Context;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * The zoomable view that shows the wall in the viewer.
 */
public class ScaleImageView extends SubsamplingScaleImageView {

    public ScaleImageView(Context context) {
        super(context);
    }
}
