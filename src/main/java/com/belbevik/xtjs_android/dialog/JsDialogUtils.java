/*
 * Static entry points that turn JSON requests into native dialogs, toasts and a browser launch.
 * Modal and item-list results go back through the static listeners in DialogResultConfig, so only
 * the most recently registered listener hears them. Toast and progress calls reuse the ToastDialog
 * and ProgressDialog singletons. JSON errors are caught and printed, and no dialog is shown.
 */
package com.belbevik.xtjs_android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsDialogUtils {

    /**
     * title and icon are required; image defaults to empty, and duration defaults to 0, which
     * shows the toast at once instead of after a delay.
     */
    public static void showToastDialog(Context context,JSONObject params){
        try {
            ToastDialog.getInstance(context,params.getString("title"),params.getString("icon"),params.has("image") ? params.getString("image") : "",params.has("duration") ? params.getInt("duration") : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void hideToastDialog(){
        ToastDialog dialog = ToastDialog.getInstance();
        // Dismisses directly rather than through ToastDialog.hideToast, so a show still waiting
        // out its duration is not removed and will appear later.
        if(dialog!=null&&dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Expects {"params": {...}}, where every key except placeholderText is required; a missing
     * key, or a color Color.parseColor rejects (such as the shorthand #fff), aborts before
     * anything is shown.
     */
    public static void showModal(Context context,String jsonStrings) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStrings);
            JSONObject params = jsonObject.getJSONObject("params");
            String title = params.getString("title");
            String content = params.getString("content");
            boolean showCancel = params.getBoolean("showCancel");
            String cancelText = params.getString("cancelText");
            String cancelColor = params.getString("cancelColor");
            String confirmText = params.getString("confirmText");
            String confirmColor = params.getString("confirmColor");
            boolean editable = params.getBoolean("editable");
            String placeholderText = params.has("placeholderText")? params.getString("placeholderText") : "";

            Log.e("qwh","confirmColor:"+confirmColor);
            Log.e("qwh","cancelColor:"+cancelColor);
            CommonDialog dialog = new CommonDialog(context);
            // The back key cancels the modal, which is reported like the cancel button.
            dialog.setOnCancelListener(d -> {
                if(DialogResultConfig.modleResultListener !=null){
                    DialogResultConfig.modleResultListener.onResult(false,"取消");
                }
            });
            // A showCancel of false turns on single mode, which hides the cancel button.
            dialog.setMessage(content)
                    .setTitle(title)
                    .showEditable(editable)
                    .setNegtive(cancelText)
                    .setNegtiveColor(Color.parseColor(cancelColor))
                    .setPositive(confirmText)
                    .setPositiveColor(Color.parseColor(confirmColor))
                    .setPlaceholderText(placeholderText)
                    .setSingle(!showCancel)
                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    // CommonDialog leaves dismissal on confirm to this listener.
                    dialog.dismiss();
                    if(DialogResultConfig.modleResultListener !=null){
                        // The result string is the edited input (empty when the modal is not editable).
                        DialogResultConfig.modleResultListener.onResult(true,dialog.editText.getText().toString());
                    }
                }

                @Override
                public void onNegativeClick() {
                    dialog.dismiss();
                    if(DialogResultConfig.modleResultListener !=null){
                        DialogResultConfig.modleResultListener.onResult(false,"取消");
                    }
                }

                // Results are already reported by the button and cancel callbacks, so a plain
                // dismissal reports nothing.
                @Override
                public void onDialogDismiss() {
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects params with alertText (used as the title), itemColor and itemList.
     */
    public static void showListDialog(final Context context, final String jsonStrings) {
        try {
            JSONObject obj = new JSONObject(jsonStrings);
            JSONObject objParams = obj.getJSONObject("params");
            String confirmText = objParams.getString("alertText");
            String itemColor = objParams.getString("itemColor");
            JSONArray jsonArray = objParams.getJSONArray("itemList");
            final Spanned[] items = new Spanned[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                String item = jsonArray.get(i).toString();
                // Each item is wrapped in a font tag so Html.fromHtml colors it: itemColor #ff0000
                // and item A give <font color = "#ff0000">A</font>.
                items[i] = Html.fromHtml("<font color = \"" + itemColor + "\">" + item + "</font>");
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(confirmText);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Spanned.toString gives the item's visible text without the color markup.
                    Toast.makeText(context, "点击了" + items[which], Toast.LENGTH_SHORT).show();
                    if(DialogResultConfig.actionSheetResultListener!=null){
                        // which is the zero-based position in itemList.
                        DialogResultConfig.actionSheetResultListener.onResult(true,which);
                    }
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Toast.makeText(context, "取消了", Toast.LENGTH_SHORT).show();
                    if(DialogResultConfig.actionSheetResultListener!=null){
                        // Cancel reports index 0, the same index as picking the first item, so
                        // receivers must check success first.
                        DialogResultConfig.actionSheetResultListener.onResult(false,0);
                    }
                }
            });
            builder.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void showProgressDialog(final Context context, final String message) {
        // If the singleton already exists, only its text is updated and this context is ignored.
        final ProgressDialog progressDialog = ProgressDialog.getInstance(context,message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    public static void hideProgressDialog() {
        // The no-argument getInstance never creates a dialog, hence the null check.
        ProgressDialog progressDialog = ProgressDialog.getInstance();
        if (progressDialog!=null&&progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void openBrowser(Context context,String url){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // Opens a chooser when some activity handles the URI; otherwise it shows a toast instead
        // of starting an intent nothing can handle.
        if(intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(context, "链接错误或无浏览器", Toast.LENGTH_SHORT).show();
        }
    }
}
