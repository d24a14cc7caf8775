/*
 * Shows a list of images in a RecyclerView, each scaled to the width of its slot. Binding waits
 * for the first layout pass to read the ImageView width, then sets the view height from the
 * image's aspect ratio and loads the picture. Large images are loaded at a capped size; others
 * load at their stated size. Tapping any image opens a pager over every image in the list,
 * starting at the tapped one. The adapter keeps the caller's list reference, so later changes to
 * that list show after a notify call.
 */
package com.garmetro.ybjk.module.community.adapter.recycler;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.ybjk.module.community.bean.ImgsBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder>{

    /**
     * Used both to inflate item layouts and to load images or open the pager.
     */
    private Context context;
    /**
     * Stored as passed, not copied. It may be null, which getItemCount treats as an empty list.
     */
    private List<ImgsBean> imageList;

    public ImageAdapter(Context context,List<ImgsBean> imageList){
        this.context=context;
        this.imageList=imageList;
    }

    @Override
    public int getItemCount() {
        return imageList != null ? imageList.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        // Width and height come from the bean rather than the decoded bitmap, so the height can be
        // set before the image arrives.
        final String imageUrl = AppUtils.toFullImageUrl(imageList.get(i).getN());
        final int imageWidth = imageList.get(i).getW();
        final int imageHeight = imageList.get(i).getH();
        ViewTreeObserver vto = holder.albumImage.getViewTreeObserver();
        // With no observer, binding stops here, so this holder gets neither sizing nor a click
        // listener.
        if (vto == null) {
            return;
        }
        // 需等ImageView绘制完后才能获取到正确的宽高
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    int holderWidth = holder.albumImage.getWidth();
                    // This is integer math, truncated before it becomes a float. Example: a slot
                    // 1080 wide and an image of 1200x900 gives 1080*900/1200 = 810.
                    float scaledHeight = holderWidth * imageHeight / imageWidth;
                    ViewGroup.LayoutParams layoutParams = holder.albumImage.getLayoutParams();
                    layoutParams.height = (int) scaledHeight;//动态设置ImageView高度
                    holder.albumImage.setLayoutParams(layoutParams);
                    // Images wider than 960 are loaded scaled down. For example, 1200x900 becomes
                    // 960x720, since 900*960/1200 = 720. Narrower images go to loadImage
                    // unchanged.
                    int maxWidth = 960; //限制大图宽度
                    int realWidth = imageWidth;
                    int realHeight = imageHeight;
                    if (realWidth > maxWidth ) {
                        if (realWidth != 0) {
                            realHeight = (int) (realHeight * (float) maxWidth / realWidth);
                        } else {
                            realHeight = maxWidth;
                        }
                        realWidth = maxWidth;
                        ImageUtils.loadImageFit(context, imageUrl, holder.albumImage, realWidth, realHeight);
                    } else {
                        ImageUtils.loadImage(context, imageUrl, holder.albumImage);
                    }
                    // The global layout callback fires on every layout pass, so it removes itself
                    // after one run. removeOnGlobalLayoutListener exists only from API 16
                    // (JELLY_BEAN); older versions use the deprecated name.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        holder.albumImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        holder.albumImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.albumImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL array is rebuilt from the list on every tap, so it reflects the list's
                // contents at click time.
                String[] gallery = new String[imageList.size()];
                for (int j = 0; j < imageList.size(); j++) {
                    gallery[j] = AppUtils.toFullImageUrl(imageList.get(j).getN());
                }
                // i is the position captured at bind time, and it selects the starting page.
                AppUtils.openImagePager(context, i, gallery);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.photos_item_layout,parent,false));
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView albumImage;
        public ViewHolder(View itemView) {
            super(itemView);
            albumImage = (ImageView) itemView.findViewById(R.id.photo_album_iv);
        }
    }
}
