/*
 * Feeds a ViewPager2 with one zoomable PhotoView page per GalleryImage, loading each URL with
 * Glide and labelling it "n/total". A long press tries to decode a QR code from the shown bitmap
 * and opens a dialog that offers saving; the download button, shown only when showMenu is set,
 * opens a save confirmation. Saving checks storage write permission, loads the URL again as a
 * Bitmap through Glide, writes a full-quality JPEG into the public Pictures folder and broadcasts
 * a media scan so the file appears in galleries. When permission is missing, the context must be
 * an Activity for the permission request.
 */
package com.belbevik.xtjs_android.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.belbevik.xtjs_android.R;
import com.belbevik.xtjs_android.dialog.CommonDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;

public class GalleryListAdapter extends RecyclerView.Adapter<GalleryListAdapter.Holder> {
    /**
     * The activity's own list is stored by reference, so page count and labels read it live.
     */
    List<GalleryImage> images;
    /**
     * Used for inflating, Glide, dialogs, toasts and broadcasts; saveImg2Local also casts it to
     * Activity when permission is missing.
     */
    Context context;
    boolean showMenu;

    public GalleryListAdapter(List<GalleryImage> images, boolean showMenu, Context context) {
        this.images = images;
        this.context = context;
        this.showMenu = showMenu;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.list_item_gallery, parent, false);
        // ViewPager2 requires pages that fill the pager and throws otherwise, so match-parent
        // params are set here.
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final GalleryImage item = images.get(position);
        Glide.with(context).load(item.getUrl()).into(holder.galleryIv);
        // One-based page number for the label, e.g. position 0 of 3 images shows "1/3".
        int index = position + 1;

        // showMenu is fixed for the adapter, so every page's button is either made visible or left
        // at the layout's default.
        if (showMenu) {
            holder.galleryDown.setVisibility(View.VISIBLE);
        }

        holder.galleryTv.setText(index + "/" + images.size());

        //  长按识别二维码 并弹框选择操作
        holder.galleryIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only a BitmapDrawable yields a Bitmap to scan; any other drawable, or none yet,
                // makes the long press do nothing.
                Drawable d = holder.galleryIv.getDrawable();
                if (d instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                    scan(bitmap,item.getUrl());
                }
                // Returning false leaves the long press unconsumed, so other long-click handling
                // on the view still runs.
                return false;
            }
        });

        //  下载按钮保存图片
        holder.galleryDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert(item.getUrl());

            }
        });

    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * The positive button starts the save and then closes the dialog; the negative handler does
     * nothing itself.
     */
    private void showAlert(final String imgUrl){
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle("保存图片")
                .setPositive("确定")
                .setNegtive("取消")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        saveImg2Local(imgUrl);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick() {
                    }

                    @Override
                    public void onDialogDismiss() {

                    }
                }).show();
    }
    /**
     * 扫描图片 识别二维码 弹框选择操作
     * @param bitmap
     * @param imgUrl
     */
    private void scan(final Bitmap bitmap, final String imgUrl){
        //  尝试扫描二维码
        String result = QRCodeDecoder.syncDecodeQRCode(bitmap);
        // The decoder gives null when no QR code is found in the bitmap, so the long press ends
        // without a dialog.
        if(result == null){
            return;
        }

        // Without an image URL there is nothing to save, so no dialog opens even though a code was
        // decoded.
        if(TextUtils.isEmpty(imgUrl)){
            return;
        }

        // A QR code that decodes to the image's own URL only offers saving.
        if(result.equals(imgUrl)){
            showAlert(imgUrl);
        }else{
            showSelectAlert(imgUrl,result);
        }
    }

    /**
     * 弹框选择操作 识别二维码 保存图片
     * @param imgUrl
     * @param result
     */
    private void showSelectAlert(final String imgUrl, final String result){
        // The positive button saves imgUrl and then dismisses the dialog.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle("请选择")
                .setPositive("保存图片")
                .setNegtive("识别二维码")
                .setNegtiveColor()
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {//  保存图片
                        saveImg2Local(imgUrl);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick() {
                    }

                    @Override
                    public void onDialogDismiss() {

                    }
                }).show();
    }


    /**
     * Returns early without a context. With write permission, Glide loads the URL again as a
     * Bitmap and saveImage runs once it is ready; without it, only the permission request is made,
     * so the user must tap save again after granting.
     */
    public void saveImg2Local(String url) {
        if(context == null){
            return;
        }
        int flag = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (flag == PackageManager.PERMISSION_GRANTED) {
            Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    saveImage(resource);
                }
            });
        } else {
            // The cast throws if the context is not an Activity; requireNonNull only guards
            // against null.
            ActivityCompat.requestPermissions(Objects.requireNonNull((Activity) context),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }
    }
    /**
     * Writes the bitmap as a quality-100 JPEG named JPEG_down plus the current milliseconds, e.g.
     * JPEG_down123.jpg, so saves made in different milliseconds get different names. A folder that
     * cannot be made, or any exception while writing or scanning, shows the failure toast instead.
     */
    private void saveImage(Bitmap bitmap) {
        String saveImagePath = "";
        String d = "JPEG_down"+System.currentTimeMillis();
        String imageFileName =  d + ".jpg";
        // The folder is Pictures/sd.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "sd");
        boolean success = true;
        if (!storageDir.exists()) {
            // mkdirs returns false when the folder could not be made; then no file is written.
            success = storageDir.mkdirs();
        }
        // 保存图片
        if (success) {
            File imageFile = new File(storageDir, imageFileName);
            saveImagePath = imageFile.getAbsolutePath();
            try {
                OutputStream fout = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                // The stream is closed before the scan so the file is complete when the media
                // scanner reads it.
                fout.close();
                // 插入图库
                //下面这句话，可以把新保存的图片更新到媒体库，这样，能够在相册GridView中查找到。
                galleryAddPic(saveImagePath);
                Log.e("qwh", "saveImagePath:" + saveImagePath);
                Toast.makeText(context, "图片保存成功!", Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "图片保存失败!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "图片保存失败!", Toast.LENGTH_LONG).show();
        }
    }

    private void galleryAddPic(String currentPhotoPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(currentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
    /**
     * Holds the page's zoomable image, its "n/total" label and its download button, looked up once
     * per inflated item.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private PhotoView galleryIv;
        private TextView galleryTv;
        private ImageView galleryDown;

        public Holder(View itemView) {
            super(itemView);
            galleryIv = itemView.findViewById(R.id.gallery_iv);
            galleryTv = itemView.findViewById(R.id.gallery_tv);
            galleryDown = itemView.findViewById(R.id.gallery_down);

        }
    }
}
