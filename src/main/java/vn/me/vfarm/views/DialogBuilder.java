/*
 * Collects title, message, button texts and listeners, list items or a custom view through chained
 * setters that only store values. create() then inflates a plain or list layout and fills it. It
 * hides each header, footer or button whose text is empty, and wires listeners that are given both
 * this builder and the dialog. For dialogs without items it also fills a DialogViews holder that
 * the returned CustomAlertDialog keeps, so title and message can be changed after creation.
 */
package vn.me.vfarm.views;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import vn.me.vfarm.R;

/**
 * A dialog builder to build a simple dialog for the program
 */
public final class DialogBuilder {

    private static final int LIST_ICON = 1;
    private static final int LIST_MULTIPLE_CHOICE = 3;
    private static final int LIST_SINGLE_CHOICE = 2;
    /**
     * Private static, so every builder shares it. Within this class only setItems writes it,
     * always with LIST_ICON, so create() takes the icon-list branch.
     */
    private static int listMode = LIST_ICON;
    
    private Context context;
    private String message;
    private String negativeText;
    /**
     * Package-private, like the other two listeners; create() hands this builder, together with
     * the dialog, to the button listener objects.
     */
    DialogInterface.OnClickListener negativeListener;
    private String neutralText;
    DialogInterface.OnClickListener neutralListener;
    private View customView;
    private String positiveText;
    DialogInterface.OnClickListener positiveListener;
    private String title;
    private TextView titleView;
    /**
     * -1 means no icon resource; an icon is applied only when a title is set.
     */
    private int iconRes = -1;
    /**
     * Non-null items switch create() to the list layout and list branches; null means a message or
     * custom-view dialog.
     */
    private String items[] = null;
    AdapterView.OnItemClickListener itemClickListener;
    private boolean cancelable = true;
    /**
     * Initial check states for multiple choice, matched to rows by index; rows beyond the array's
     * length keep their default state.
     */
    private boolean[] checkedItems;
    private int checkedItem = -1; // single choice selected index
    private DialogViews dialogViews;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public final DialogBuilder setNotCancelable() {
        cancelable = false;
        return this;
    }

    /**
     * The resource-id overloads resolve text at once through the builder's context; the String
     * overloads store the value as given.
     */
    public final DialogBuilder setMessage(int resourceId) {
        message = (String) context.getText(resourceId);
        return this;
    }

    public final DialogBuilder setPositiveButton(int resourceId,
            DialogInterface.OnClickListener clickListener) {
        positiveText = (String) context.getText(resourceId);
        positiveListener = clickListener;
        return this;
    }

    public final DialogBuilder setItems(int resourceId,
            AdapterView.OnItemClickListener clickListener) {
        // Reads a string-array resource. In the icon-list mode set here, create() attaches an
        // ItemClickDismissListener built from this builder and the dialog, not clickListener
        // itself.
        items = context.getResources().getStringArray(resourceId);
        listMode = LIST_ICON;
        itemClickListener = clickListener;
        return this;
    }

    public final DialogBuilder setCustomView(View view) {
        customView = view;
        return this;
    }

    public final DialogBuilder setMessage(String text) {
        message = text;
        return this;
    }

    public final DialogBuilder setPositiveButton(String buttonText,
            DialogInterface.OnClickListener clickListener) {
        positiveText = buttonText;
        positiveListener = clickListener;
        return this;
    }

    public final DialogBuilder setTitle(int title) {
        this.title = (String) context.getText(title);
        return this;
    }

    public final DialogBuilder setNegativeButton(int resourceId,
            DialogInterface.OnClickListener clickListener) {
        this.negativeText = (String) context.getText(resourceId);
        this.negativeListener = clickListener;
        return this;
    }

    public final DialogBuilder setTitle(String text) {
        this.title = text;
        return this;
    }

    public final DialogBuilder setNegativeButton(String buttonText,
            DialogInterface.OnClickListener clickListener) {
        negativeText = buttonText;
        negativeListener = clickListener;
        return this;
    }

    public final CustomAlertDialog create() {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        final CustomAlertDialog dialog = new CustomAlertDialog(context);
        View customView;
        // The two layouts carry different ids: the message and content lookups below need
        // normal_dialog, and message_list needs list_dialog.
        if (items == null) {
            customView = inflater.inflate(R.layout.normal_dialog, null, false);
        } else {
            customView = inflater.inflate(R.layout.list_dialog, null, false);
        }
        dialog.addContentView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    
        // set the close button click listener
        View closeView = customView.findViewById(R.id.close);
        // findViewById returns null for a missing id, so both layouts must define close, title,
        // dialog_alert, imgHeader, imgFooter and the three buttons.
        closeView.setOnClickListener(new DialogDismissListener(this, dialog));
        
        ImageView icon = (ImageView) customView.findViewById(R.id.dialog_alert);
        View header = customView.findViewById(R.id.imgHeader);
        View footer = customView.findViewById(R.id.imgFooter);
        titleView = (TextView) customView.findViewById(R.id.title);
        // With a title, its text is set and the icon is replaced only when iconRes is not -1.
        // Without one, icon, title and header are all hidden.
        if (!TextUtils.isEmpty(title)) {
            customView.findViewById(R.id.title_bg);
            titleView.setText(title);
            if (iconRes != -1) {
                icon.setImageResource(iconRes);
            }
        } else {
            icon.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
        }
        
        // The footer is hidden only when all three button texts are empty. With just a negative
        // text, the footer stays and only the positive and neutral buttons are hidden.
        if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText) && TextUtils.isEmpty(neutralText)) {
            footer.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            ((Button) customView.findViewById(R.id.positiveButton)).setText(positiveText);
            ((Button) customView.findViewById(R.id.positiveButton)).setOnClickListener(new PositiveButtonListener(this, dialog));
        } else {
            customView.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            ((Button) customView.findViewById(R.id.negativeButton)).setText(negativeText);
            ((Button) customView.findViewById(R.id.negativeButton)).setOnClickListener(new NegativeButtonListener(this, dialog));
        } else {
            customView.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(neutralText)) {
            ((Button) customView.findViewById(R.id.neutralButton)).setText(neutralText);
            ((Button) customView.findViewById(R.id.neutralButton)).setOnClickListener(new NeutralButtonListener(this, dialog));
        } else {
            customView.findViewById(R.id.neutralButton).setVisibility(View.GONE);
        }
        // A message takes precedence: when both a message and a custom view are set, the custom
        // view is never added. On a list dialog no DialogViews is created here, so on a first
        // create() dialogViews is null and setMessageText does nothing.
        if (items == null) {
            this.dialogViews = new DialogViews();
            
            // init message dialog box
            if (message != null) {
                this.dialogViews.messageView = (TextView) customView.findViewById(R.id.message);
                this.dialogViews.messageView.setText(this.message);
                // Web addresses in the message become tappable links.
                Linkify.addLinks(this.dialogViews.messageView, Linkify.WEB_URLS);
            } else if (this.customView != null) {
                LinearLayout frameLayout = (LinearLayout) customView.findViewById(R.id.content);
                this.dialogViews.contentLayout = frameLayout;
                frameLayout.removeAllViews();
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the layout's existing children in
                // content are cleared first.
                frameLayout.addView(this.customView, new ViewGroup.LayoutParams(-1, -2));
            }
        } else {
            ListView listView = (ListView)customView.findViewById(R.id.message_list);
            ArrayAdapter<CharSequence> adapter = null;
            // Multiple choice restores each row's check from checkedItems and passes taps straight
            // to itemClickListener.
            if (listMode == LIST_MULTIPLE_CHOICE) {
                adapter = new ArrayAdapter<CharSequence>(context, R.layout.simple_list_item_multiple_choice, items);
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                listView.setAdapter(adapter);
                if (checkedItems != null) {
                    for (int i = 0; i < checkedItems.length; i++) {
                        listView.setItemChecked(i, checkedItems[i]);
                    }
                }
                listView.setOnItemClickListener(this.itemClickListener);
            } else if (listMode == LIST_SINGLE_CHOICE) {
                adapter = new ArrayAdapter<CharSequence>(context, R.layout.simple_list_item_single_choice, items);
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                listView.setAdapter(adapter);
                listView.setItemChecked(checkedItem, true);
                listView.setOnItemClickListener(this.itemClickListener);
            } else {
                // Icon mode sets no choice mode, so rows carry no check marks.
                adapter = new ArrayAdapter<CharSequence>(context, R.layout.list_item_icon_text, items);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new ItemClickDismissListener(this, dialog));
            }
        }
        // Handing these over lets setTitleText and setMessageText update the shown dialog later.
        dialog.setTitleView(titleView);
        dialog.setDialogViews(this.dialogViews);
        dialog.setContentView(customView);
        // True unless setNotCancelable was called.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public final DialogBuilder setNeutralButton(int neutralText,
            DialogInterface.OnClickListener clickListener) {
        this.neutralText = (String) this.context.getText(neutralText);
        neutralListener = clickListener;
        return this;
    }
}
