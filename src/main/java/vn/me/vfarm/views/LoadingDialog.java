/*
 * Shows a loading dialog built around a CustomProgressBar that animates ten loading frames. Values
 * set before onCreate are kept in fields and pushed to the bar once the layout is inflated. Style
 * 1 would choose a layout with number and percent views, plus a StatsHandler that gets message 0
 * after each progress change. The default spinner style uses a layout with a message view. onStart
 * and onStop track whether the dialog is showing, and onStop also stops the frame animation.
 */
package vn.me.vfarm.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;

import vn.me.vfarm.R;

public final class LoadingDialog extends Dialog {

    private Context context;
    private Handler handler;
    
    private boolean indeterminate;
    private boolean showing;
    
    private Drawable indeterminateDrawable;
    private Drawable progressDrawable;
    private int bufferProgress;
    private int increment;
    private int max;
    private int progress;
    private int secondaryProgress;
    
    private String message;
    
    private TextView messageView;
    TextView numberView;
    TextView percentView;
    
    CustomProgressBar progressBar;
    String progressFormat;
    NumberFormat percentFormat;
    
    /**
     * STYLE_SPINNER is 0; the checks against 1 elsewhere match ProgressDialog.STYLE_HORIZONTAL,
     * which nothing in this class assigns.
     */
    private int style = ProgressDialog.STYLE_SPINNER;
    
    private LoadingDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
    }
    
    /**
     * Creates a loading dialog with all of the data set empty
     * @param context context of the current state
     * @param style not used
     */
    public LoadingDialog(Context context, byte style) {
        this(context);
        this.context = context;
    }
    
    /**
     * handler exists only in style 1, where onCreate creates it; the style check keeps a spinner
     * dialog from touching the null handler.
     */
    private void sendProgressUpdate() {
        if (this.style == 1) {
            this.handler.sendEmptyMessage(0);
        }
    }
    
    /**
     * Set the loading style to normal
     */
    public final void setNormalStyle() {
        this.style = ProgressDialog.STYLE_SPINNER;
    }
    
    /**
     * Set only a message on the loading dialog
     * @param message message to show on the loading dialog
     */
    public final void setMessage(String message) {
        // Before onCreate progressBar is null, so the text is stored and reapplied near the end of
        // onCreate. Afterwards only the spinner layout's messageView is updated; in style 1 the
        // text is dropped.
        if (this.progressBar != null) {
            if (this.style != 1) {
                this.messageView.setText(message);
            }
        } else {
            this.message = message;
        }
    }
    
    /**
     * Make the loading dialog to spin not determined
     */
    public final void setIndeterminate(boolean indeterminate) {
        // Same buffering: the stored flag reaches the bar through the setIndeterminate call at the
        // end of onCreate.
        if (this.progressBar != null) {
            this.progressBar.applyIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }
    
    protected final void onCreate(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = null;
        if (this.style == 1) {
            this.handler = new StatsHandler(this);
            view = inflater.inflate(R.layout.alert_dialog_progress, null);
            this.progressBar = (CustomProgressBar) view
                    .findViewById(R.id.progress);
            this.numberView = (TextView) view
                    .findViewById(R.id.progress_number);
            // The number view shows progress/max; the percent format drops fractions, so 0.456
            // shows as 46%.
            this.progressFormat = "%d/%d";
            this.percentView = (TextView) view
                    .findViewById(R.id.progress_percent);
            this.percentFormat = NumberFormat.getPercentInstance();
            this.percentFormat.setMaximumFractionDigits(0);
            
            setContentView(view);
        } else {
            view = inflater.inflate(R.layout.progress_dialog, null);
            this.progressBar = (CustomProgressBar) view.findViewById(R.id.progress);
            this.messageView = (TextView) view.findViewById(R.id.message);
            
            setContentView(view);
        }
        this.progressBar.setFrames(new int[]{
                R.drawable.loading_1, R.drawable.loading_2, 
                R.drawable.loading_3, R.drawable.loading_4, 
                R.drawable.loading_5, R.drawable.loading_6,
                R.drawable.loading_7, R.drawable.loading_8,
                R.drawable.loading_9, R.drawable.loading_10});
        // Each stored value is applied only when positive, so zero or negative values leave the
        // bar's defaults in place.
        if (this.progress > 0) {
            int value = this.progress;
            if (this.progressBar != null) {
                this.progressBar.setProgressValue(value);
                sendProgressUpdate();
            } else {
                this.progress = value;
            }
        }
        if (this.secondaryProgress > 0) {
            int value = this.secondaryProgress;
            // Unlike the others, this waits on showing, which onStart sets. Dialog.show runs
            // onCreate before onStart on first display, so on that first display the value is only
            // kept.
            if (this.showing) {
                this.progressBar.setSecondaryProgressValue(value);
                sendProgressUpdate();
            } else {
                this.secondaryProgress = value;
            }
        }
        if (this.max > 0) {
            int value = this.max;
            if (this.progressBar != null) {
                this.progressBar.setMaxValue(value);
                sendProgressUpdate();
            } else {
                this.max = value;
            }
        }
        // increment and bufferProgress are added to the bar's current values, after max has been
        // applied.
        if (this.increment > 0) {
            int value = this.increment;
            if (this.progressBar != null) {
                this.progressBar.incrementProgressValue(value);
                sendProgressUpdate();
            } else {
                this.increment += this.increment;
            }
        }
        if (this.bufferProgress > 0) {
            int value = this.bufferProgress;
            if (this.progressBar != null) {
                this.progressBar.incrementSecondaryProgressValue(value);
                sendProgressUpdate();
            } else {
                this.bufferProgress += this.bufferProgress;
            }
        }
        if (this.progressDrawable != null) {
            Drawable d = this.progressDrawable;
            if (this.progressBar != null) {
                this.progressBar.applyProgressDrawable(d);
            } else {
                this.progressDrawable = d;
            }
        }
        if (this.indeterminateDrawable != null) {
            Drawable d = this.indeterminateDrawable;
            if (this.progressBar != null) {
                this.progressBar.applyIndeterminateDrawable(d);
            } else {
                this.indeterminateDrawable = d;
            }
        }
        if (this.message != null) {
            setMessage(this.message);
        }
        // Always called, so the stored flag, false by default, reaches the bar even if it was
        // never set.
        setIndeterminate(this.indeterminate);
        // A last update so style 1's number and percent views reflect everything applied above.
        sendProgressUpdate();
        super.onCreate(savedInstanceState);
    }
    
    public final void onStart() {
        super.onStart();
        this.showing = true;
    }
    
    protected final void onStop() {
        super.onStop();
        this.showing = false;
        // progressBar is null if onCreate never ran.
        if (this.progressBar != null)
            this.progressBar.stopLoadingAnimation();
    }
    
}
