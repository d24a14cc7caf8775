/*
 * Draws a horizontal track with a fixed row of labelled nodes: gray circles on a gray line, then a
 * blue line covering ratio of the track from the left and blue circles on the first index nodes,
 * with the current node's label highlighted. The geometry depends on the view width, so init posts
 * run() to execute after layout. run sizes the track and applies initProgress, which must
 * therefore be set before that first post runs. setProgressAndIndex turns a 0–100 percentage into
 * index and ratio, so the blue line ends at the right point between the node circles.
 */
package com.garmetro.ybjk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class NodeProgressBar extends View implements Runnable{
    public NodeProgressBar(Context context) {
        super(context);
        init();
    }

    public NodeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private List<BitmapDrawable> list_whitecircle = new ArrayList<>();//灰色点对象的list
    private List<BitmapDrawable> list_bluecircle = new ArrayList<>();//蓝色点对象的list

    private BitmapDrawable db_empty;//黑色线段对象
    private BitmapDrawable db_blue;//蓝色线段对象

    private double ratio = 0; //比率
    private String[] textArr = {"报名", "科目一", "科目二", "科目三", "科目四", "拿证"};
    /**
     * Starts as the textArr length (6), and the circle lists are built from it in init; a later
     * setCount changes the spacing but not how many circles or labels exist.
     */
    private int count = textArr.length;//所有个数
    /**
     * 1-based number of nodes drawn blue; it must not exceed the number of blue circles built in
     * init.
     */
    private int index = 1; //第几个


    private int maxProgressWidth;
    private int offX = 60;
    private int offY = 25 - 2;//微调控制，距离顶部距离
    private int offTextY = 40 - 2;//文字相对圆点的y偏移，按照像素微调控制，可以是负值
    private int offWhiteCirle_y = 0;//白色圆点y不居中时，按照像素微调控制，自己测试看准位置就行，可以是负值
    private int offWhiteRect_y = 0;//白色线段y不居中时，按照像素微调控制，自己测试看准位置就行，可以是负值

    private int viewWidth;
    private int viewHeight;

    private Paint paint = new Paint();
    /**
     * Used as a circle diameter in px; init replaces these defaults with 20 dp.
     */
    private int r_white = 18;
    private int r_blue = 18;
    private int whiteProgressHeight = 3;
    private int blueProgressHeight = 3;
    private String textColor = "#FFFFFF";
    private String textColorNotEnabled = "#4A4A4A";
    private String bgColor = "#4A4A4A";
    private int textSize = 20;

    private int initProgress;//初始化的进度，只用于第一次绘制时候

    private void init() {
        // The field defaults above are overwritten with density-scaled values here.
        offX = ScreenUtils.dip2px(getContext(), 28);
        offY = ScreenUtils.dip2px(getContext(), 11);//微调控制，距离顶部距离
        offTextY = ScreenUtils.dip2px(getContext(), 16);//文字相对圆点的y偏移
        r_white = ScreenUtils.dip2px(getContext(), 20);
        r_blue = ScreenUtils.dip2px(getContext(), 20);
        whiteProgressHeight = ScreenUtils.dip2px(getContext(), 2); //灰色线段的高度
        blueProgressHeight = ScreenUtils.dip2px(getContext(), 2);  //蓝色线段的高度
        textSize = ScreenUtils.sp2px(getContext(), 10);

        // One decoded gray and blue bitmap pair per node, built once at construction.
        for (int i = 0; i < count; i++) {
            Bitmap bitmap_whitecircle = BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_n);//绘制一个白色背景的小圆点
            BitmapDrawable whitedb = new BitmapDrawable(bitmap_whitecircle);
            list_whitecircle.add(whitedb);

            Bitmap bitmap_bluecircle = BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_s);//绘制一个蓝色背景的小圆点
            BitmapDrawable bluedb = new BitmapDrawable(bitmap_bluecircle);
            list_bluecircle.add(bluedb);
        }

        //绘制黑色线段和蓝色线段，此处只有一个对象，不是list
        Bitmap bitmap_empty = BitmapFactory.decodeResource(getResources(), R.drawable.ic_line_n);
        db_empty = new BitmapDrawable(bitmap_empty);

        Bitmap bitmap_blue = BitmapFactory.decodeResource(getResources(), R.drawable.ic_line_s);
        db_blue = new BitmapDrawable(bitmap_blue);

        // Posting defers run() until after the first layout, when getWidth is known.
        this.post(this);//待布局完成后在run()中获取view的宽度
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // offSpan is half the space left around the track, (r_white + 2·offX) / 2, and marks the
        // first node's centre.
        int offSpan = (int) ((double) (viewWidth - maxProgressWidth) / 2);//计算进度条左侧起始偏移
        canvas.drawColor(Color.parseColor(bgColor));//绘制背景
        //绘制灰色线段
        drawRect(canvas, db_empty, viewWidth / 2, r_white / 2 + offY + offWhiteRect_y, maxProgressWidth, whiteProgressHeight);

        //绘制灰色小圆点
        paint.setTextSize(textSize);
        paint.setFakeBoldText(false);
        int size = list_whitecircle.size();
        for (int i = 0; i < size; i++) {
            BitmapDrawable db = list_whitecircle.get(i);
            // The integer division happens first, so spacing is truncated. Example: width 1080,
            // offX 84 and r_white 60 give track 852, offSpan 114 and spacing 170, so nodes sit at
            // 114, 284, 454, 624, 794 and 964.
            int pointX = maxProgressWidth / (count - 1) * i + offSpan;
            int pointY = r_white / 2 + +offWhiteCirle_y + offY;
            drawCircle(canvas, db, pointX, pointY, r_white);
        }
        /**
         * 绘制蓝色线段和小圆点
         */
        //绘制蓝色线段
        drawRect(canvas, db_blue, (int) ((double) maxProgressWidth * ratio / 2.0) + offSpan, r_white / 2 + offY, (int) ((double) maxProgressWidth * ratio), blueProgressHeight);
        // 绘制蓝色小圆点
        int blueSize = index;
        // Draws index circles, so index 3 colours the first three nodes.
        for (int i = 0; i < blueSize; i++) {
            BitmapDrawable db = list_bluecircle.get(i);
            int pointX = maxProgressWidth / (count - 1) * i + offSpan;
            int pointY = r_white / 2 + offY;
            drawCircle(canvas, db, pointX, pointY, r_blue);
        }

        //绘制文字（文字中点与圆点x坐标一致）
        int sizeCircle = list_whitecircle.size();
        for (int i = 0; i < sizeCircle; i++) {
            int textX = maxProgressWidth / (count - 1) * i + offSpan;//文字的x坐标和大圆点一样
            int textY = r_white / 2 + +offWhiteCirle_y + offY;//文字的y坐标和大圆点一样
            String text = textArr[i];
            // Only the label of node index (1-based) uses textColor.
            if (i == (index - 1)) {
                paint.setColor(Color.parseColor(textColor));//当前节点的文字是白色
            } else {
                paint.setColor(Color.parseColor(textColorNotEnabled));//其他节点的文字是灰色
            }
            // Subtracting half the measured text width centres each label under its node; offTextY
            // moves the baseline below the circle centre.
            canvas.drawText(text, textX - paint.measureText(text) / 2f, textY + offTextY, paint);

        }
    }

    /**
     * d is a diameter; the bounds form a square of side 2·(d/2), so odd values lose one px.
     */
    public void drawCircle(Canvas canvas, Drawable db, int x, int y, int d) {
        int radius = d / 2;
        db.setBounds(x - radius, y - radius, x + radius, y + radius);
        db.draw(canvas);
    }

    public void drawRect(Canvas canvas, Drawable db, int x, int y, int w, int h) {
        int halfW = w / 2;
        int halfH = h / 2;
        // Bounds are centred on (x, y); integer halving trims one px from odd sizes.
        db.setBounds(x - halfW, y - halfH, x + halfW, y + halfH);
        db.draw(canvas);
    }

    public void drawText(Canvas canvas, Paint paint, String text, int x, int y, int w, int h) {
        // Treats x and y as a centre: the text starts half of w to the left and its baseline sits
        // half of h lower.
        canvas.drawText(text, x - w / 2f, y + h / 2f, paint);
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public double getRatio() {
        return ratio;
    }

    @Override
    public void run() { //在view绘制前的获取宽度值，后面才能用宽度参数
        viewWidth = this.getWidth(); //得到的此画布宽度
        viewHeight = this.getHeight();
        //此处计算进度条总长度，减去一个小圆点的宽度和两侧的偏移
        maxProgressWidth = viewWidth - r_white - offX * 2;
        this.invalidate();//更新View
        // initProgress is applied on the first layout; its default of 0 gives index 1 and no blue
        // line.
        this.setProgressAndIndex(initProgress);
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInitProgress(int initProgress) {
        this.initProgress = initProgress;
    }

    public void setProgressAndIndex(int progress) {//根据进度百分比设置滑动到达的位置,progress取值0~100，
        // 比如你有6个节点，6个节点就一共有5个间隔，那一个间隔就占20个百分比，如果progress是30，
        // 那就走到了第二个间隙的中间位置，如果progress是20，那就走到了第一个间隙的末尾位置，也就是第二个点的位置
        if(progress==0){
            // Zero is handled first: the first node is blue and the line is empty.
            index = 1;
            ratio = 0;
            invalidate();
            return;
        }
        // Example for 6 nodes, track 852 and r_white 60: canUseWidth = 852 − 5·60 = 552.
        int canUseWidth=maxProgressWidth-(count-1)*r_white;//移动进度能用的宽度：总长度减去节点圆点所占的宽度
        // Each gap is worth 100/(count−1) percent in integers; with 6 nodes that is 20, so
        // progress 30 gives index 30/20 + 1 = 2.
        index=progress/(100/(count-1))+1;
        if(index!=count){//未到最后一个节点
            if(progress%100==0){
                ratio=1;
            }else{
                double ratio1=1.0*(r_white/2)/((double)maxProgressWidth);
                // Blue length is half a circle, plus one full circle per passed node, plus
                // canUseWidth × progress/100, all divided by the track. Example: progress 30 gives
                // 30 + 60 + 165.6 = 255.6 px, so ratio is 0.3.
                ratio=ratio1+2.0*(index-1)*ratio1+1.0*canUseWidth/(double)maxProgressWidth*1.0*((double)progress/100.0);
            }
        }else{
            // Reaching index == count, for example progress 100 with 6 nodes, fills the whole
            // track.
            ratio=1.0;
        }
        invalidate();
    }

    public void setProgressByNode(double index) {
        int progress;
        // Node n maps to 100/(count−1)·(n−1) percent, and node 1 maps to 1 rather than 0 so half
        // of the first circle is still covered. Example: node 3 of 6 gives 40 and a blue length of
        // 30 + 120 + 220.8 = 370.8 px, ending at about 485, the right edge of node 3 (454 + 30).
        if (index != 1.0) {
            progress = (int) ((100.0 / (count - 1.0 * 1)) * (index - 1.0));
        } else {
            progress = 1;
        }
        setProgressAndIndex(progress);
    }

    public void setProgressOnly(int progress) {
        // Takes ratio straight from the percentage and leaves index unchanged, so the node circles
        // and the highlighted label do not follow.
        ratio = (double) progress / 100.0;
        invalidate();
    }

    public void setRatio(double ratio) {
        // There is no invalidate here, so the new ratio shows only on the next redraw.
        this.ratio = ratio;
    }

}
