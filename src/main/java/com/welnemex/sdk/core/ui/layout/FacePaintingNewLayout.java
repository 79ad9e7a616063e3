/*
 * Shows a list of image items one after another in an SdkDialog. Each item can have a countdown, a
 * jump button and a tick box whose state is saved per image and role. initView inflates a
 * landscape or portrait layout, records base sizes and wires the taps. restoreState then starts
 * showItem at index 0, which skips items with no image file, sizes and places the window in
 * landscape, and counts each show in preferences. Close taps advance through showItemAt, while
 * taps on the image, box or jump button run handleJump, which acts on the item's jump type.
 * Running past the last item dismisses the dialog and hands over to ThirdRechargeControl.
 */
package com.welnemex.sdk.core.ui.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.black.tools.res.DensityUtils;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.control.BulletinControl;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.control.OpenUrlControl;
import com.welnemex.sdk.core.control.PreferencesControl;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.control.SharedPreferencesControl;
import com.welnemex.sdk.core.control.ThirdRechargeControl;
import com.welnemex.sdk.core.data.entity.CustomerServiceEntity;
import com.welnemex.sdk.core.data.entity.IntegralEntity;
import com.welnemex.sdk.core.data.info.FacePaintingNewInfo;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.data.info.IntegralStoreInfo;
import com.welnemex.sdk.core.ui.dialog.GiftDialogBuilder;
import com.welnemex.sdk.core.ui.dialog.SdkDialog;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.core.util.DateUtil;
import com.welnemex.sdk.core.util.ScreenUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.OrderInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Currency;

import org.json.JSONObject;

public class FacePaintingNewLayout extends BaseLayout {

    private static final String TAG = "FacePaintingNewLayout";

    /**
     * Event name passed to LogReportControl.reportNewFacePaintingLog each time showItem displays
     * an item, after skipped items are passed over.
     */
    private static final String SHOW_EVENT = "show";

    /**
     * Event name reported by handleJump when a game, pay, internal, external or point jump
     * actually goes ahead, never for a jump that is refused.
     */
    private static final String CLICK_EVENT = "click";

    private int lastOrdinal = 0;
    private int lastCount = 0;

    private RelativeLayout rootLayout;

    /**
     * Box holding the item image and, after an internal jump, the WebView; it is also a tap target
     * for handleJump, and landscape items resize its params.
     */
    private RelativeLayout contentLayout;

    private ImageView contentImage;

    private ImageView closeImage;

    /**
     * Remaining time for items whose countdown type is 1; it is hidden for every other type.
     */
    private TextView countDownText;

    /**
     * Optional button drawn from the item's jump file; its visibility also decides the hint's top
     * margin in the corner layout.
     */
    private ImageView jumpImage;

    /**
     * Tick box image, swapped between the clicked and unclicked drawables as selected flips.
     */
    private ImageView selectImage;

    /**
     * Text beside the tick box; taps on it toggle the tick exactly as taps on selectImage do.
     */
    private TextView hintText;

    /**
     * Built lazily by loadWebPage on the first internal jump and kept afterwards, so it stays null
     * until then and the lifecycle methods check it.
     */
    private WebView webView;

    /**
     * Seconds left on the current countdown, loaded from getCountTime in showItem and lowered once
     * per tick; being static, one value is held for the class, not per instance.
     */
    private static long countDown;

    /**
     * Tick state toggled by selectImage or hintText; the close button sets it back to false before
     * the next item, matching the unclicked image showItem draws.
     */
    private boolean selected;

    /**
     * The jump button size and countdown margin of the layout, which each big popup scales anew.
     */
    private int jumpBaseWidth;
    private int jumpBaseHeight;
    /**
     * Read once in initView before showItem overwrites the live layout params; scaling the live
     * values instead would compound the factor each time one big item follows another.
     */
    private int countDownBaseMargin;

    /**
     * Drives the countdown on the main thread. Message 1 lowers countDown, redraws the text and
     * posts itself one second later until zero, when it shows all zeros and stops posting.
     * Example: a count time of 3 shows the texts for 2, 1 and 0 one second apart, then the zero
     * string, with no further posts.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Decrement happens before display, so the first text shown is already one below the
            // item's count time.
            if (msg.what == 1){
                BlackLog.showLogE("handlerTimer handleMessage= " + msg.what);
                if (countDown > 0){
                    countDown -= 1;
                    if (countDownText != null){
                        countDownText.setText(DateUtil.getCountDownTime((int) countDown));
                    }
                    if (timerHandler != null){
                        timerHandler.sendEmptyMessageDelayed(1,1000);
                    }
                }else {
                    // At zero nothing is re-posted, which ends the loop without clearing the
                    // queue.
                    if (countDownText != null){
                        countDownText.setText("00 : 00 : 00");
                    }
                }
            }else {
                // Any other message code empties the queue, which also ends the countdown.
                if (timerHandler != null){
                    timerHandler.removeCallbacksAndMessages(null);
                }
            }
        }
    };

    /**
     * Index of the item on screen, read by onClick, handleJump and saveTodayShowState; showItem
     * moves it past skipped items, and it can equal items.size() once the list is used up.
     */
    private int currentIndex;

    /**
     * The caller's list itself, held by reference; its order is the show order.
     */
    private final ArrayList<FacePaintingNewInfo.FacePaintingItem> items;

    /**
     * Host dialog whose window this layout sizes and places, and which it dismisses when items run
     * out or a game, pay or gift jump completes.
     */
    private SdkDialog dialog;

    /**
     * Self reference set in the constructor, through which PageWebViewClient calls dismissLoading.
     */
    private BaseLayout baseLayout;

    /**
     * Only stores the arguments; the view fields stay null until initView runs.
     */
    public FacePaintingNewLayout(SdkDialog dialog, ArrayList<FacePaintingNewInfo.FacePaintingItem> items, Activity activity){
        super(activity);
        this.baseLayout = this;
        this.dialog = dialog;
        this.items = items;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initPresenter() {

    }

    @SuppressLint({"InflateParams", "UseCompatLoadingForDrawables"})
    @Override
    protected void initView() {
        BlackLog.showLogI(TAG, "initView:");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 获取Window的LayoutParams
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // 在刘海屏手机全屏显示
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            dialog.getWindow().setAttributes(layoutParams);
        }
        LayoutInflater inflater = LayoutInflater.from(mGameAct);
        View contentView;
        // In landscape the window gets a transparent background, FLAG_NOT_TOUCH_MODAL so touches
        // outside it go to the windows behind, and FLAG_WATCH_OUTSIDE_TOUCH so it is still told of
        // them.
        if (mGameAct.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentView = inflater.inflate(R.layout.vsdk_layout_face_paint_new_landscape, null);
            Window w = dialog.getWindow();
            if (w != null) {
                w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // setFlags with the same value as mask only turns these bits on, so the two calls
                // add up instead of replacing each other.
                w.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                w.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            }
        } else {
            contentView = inflater.inflate(R.layout.vsdk_layout_face_paint_new_portrait, null);
        }

        rootLayout = contentView.findViewById(R.id.layout_face_rl);

        contentLayout = contentView.findViewById(R.id.layout_face_content_ll);

        contentImage = contentView.findViewById(R.id.layout_face_content_iv);

        countDownText = contentView.findViewById(R.id.layout_face_content_count_down_time_tv);

        closeImage = contentView.findViewById(R.id.layout_face_close_iv);

        selectImage = contentView.findViewById(R.id.layout_face_select_iv);

        jumpImage = contentView.findViewById(R.id.layout_face_jump_iv);

        hintText = contentView.findViewById(R.id.layout_face_hint_tv);

        // The cast on the countdown params expects the text to sit in a RelativeLayout; these
        // reads must come before any showItem call changes the params.
        jumpBaseWidth = jumpImage.getLayoutParams().width;
        jumpBaseHeight = jumpImage.getLayoutParams().height;
        countDownBaseMargin = ((RelativeLayout.LayoutParams) countDownText.getLayoutParams()).bottomMargin;

        // All six views route to onClick, which tells them apart by identity against these fields.
        closeImage.setOnClickListener(this);
        selectImage.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        contentImage.setOnClickListener(this);
        jumpImage.setOnClickListener(this);
        hintText.setOnClickListener(this);

        dialog.setContentView(contentView);

        // Runs last because showItem reads and changes every field set above.
        restoreState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(webView != null){
            webView.destroy();
        }
        BlackLog.showLogW(TAG,"onDestroy");
        if (timerHandler != null){
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null){
           webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webView != null){
            webView.onResume();
        }
    }

    @Override
    public void onPresentSuccess(int requestCode, BaseEntity.Response response) {
    }

    @Override
    public void onPresentError(int requestCode, ErrorInfo error) {

    }

    @Override
    protected void saveState() {
    }

    @Override
    protected void restoreState() {
        // Starts from the first item; a null or empty list clears the timer and dismisses at once,
        // without the recharge hand-off showItem performs past the end.
        if (items != null && items.size() > 0){

            showItem(0);
        }else {

            if (timerHandler != null){
                timerHandler.removeCallbacksAndMessages(null);
            }
            dialog.dismissDialog();
        }
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    /**
     * Keeps one JSON object per role under a key built from the role id, with one boolean per
     * image id plus the current formatted time. An existing string is parsed and extended so other
     * images' entries remain. Example: role id "42", image id "7" writes "fpTadayShowPrefix7":
     * true into the object stored at "facePaintTodayShow42".
     */
    private void saveTodayShowState(int position, boolean isCheck){
        String todayShowInfoStr = PreferencesControl.getString(mGameAct, "facePaintTodayShow" + GameRoleInfo.getInstance().getRoleId(),"");
        JSONObject jsonObject;
        // Any exception, such as a damaged stored string failing to parse, skips the write and is
        // only logged.
        try {
            if (!TextUtils.isEmpty(todayShowInfoStr)){
                jsonObject = new JSONObject(todayShowInfoStr);
            }else {
                jsonObject = new JSONObject();
            }
            jsonObject.put("fpTadayShowPrefix" + items.get(position).getImageId(),isCheck);
            // The time is refreshed on every toggle, so it records the latest change for the role
            // as a whole, not for each image.
            jsonObject.put("tpInputTime",DateUtil.getCurrentFormatTime());
            PreferencesControl.putString(mGameAct, "facePaintTodayShow" + GameRoleInfo.getInstance().getRoleId(), jsonObject.toString());
        }catch (Exception e){
            e.printStackTrace();
            BlackLog.showLogD(TAG,"updateTodayShowState:" + e.toString());
        }
    }

    /**
     * The WebView is created once and reused for later internal jumps, each of which shows it
     * again. showItemAt only hides it when going back to image items.
     */
    protected void loadWebPage(String url) {
        // First use builds the rounded WebView, lets the dialog configure it, installs
        // PageWebViewClient and adds it to contentLayout next to the image that the caller hides.
        if(webView == null){
            webView = new FacePaintingNewLayout.CornersWebView(mCtx);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);
            dialog.initWebView(webView);
            webView.setWebViewClient(new PageWebViewClient());
            contentLayout.addView(webView);
        }

        // In landscape a box narrower than 550dp, such as a 180dp corner item, is widened to 550 x
        // 270dp and the window centred at 550dp wide so the page has room; boxes at least 550dp
        // wide keep their size.
        if (mGameAct.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams webLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            if (webLayoutParams.width < ScreenUtil.dpToPx(550)){
                Window w = dialog.getWindow();
                if (w != null) {
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.gravity = Gravity.CENTER;
                    lp.width = ScreenUtil.dpToPx(550);
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.x = 0;
                    lp.y = 0;
                    w.setAttributes(lp);
                }

                webLayoutParams.width = ScreenUtil.dpToPx(550);
                webLayoutParams.height = ScreenUtil.dpToPx(270);
            }
        }

        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    /**
     * Shows items[index], or past the end dismisses the dialog and calls the recharge hand-off.
     * Items whose image file is null or missing are skipped by recursing on the next index, so a
     * run of missing files ends in the same dismissal. A shown item is marked in the shared
     * current list, drawn, given its countdown and jump image, reported, laid out in landscape and
     * counted.
     */
    private void showItem(int index){
        currentIndex = index;
        if (index >= items.size()){
            if (timerHandler != null){
                timerHandler.removeCallbacksAndMessages(null);
            }
            dialog.dismissDialog();
            // The flag is cleared, then rechargePaintingPopup is called with the host activity and
            // 0.
            ThirdRechargeControl.setHasFacePainting(false);
            ThirdRechargeControl.rechargePaintingPopup(dialog.superActivity,0);
            return;
        }
        FacePaintingNewInfo.FacePaintingItem item = items.get(index);
        File imageFile = item.getImageFile();
        if(imageFile == null || !imageFile.exists()){
            // ++currentIndex both advances the field and passes the new value, which showItem
            // stores again.
            showItem(++currentIndex);
            return;
        }
        // Every entry in the shared current list with this image id is marked shown, not only the
        // first.
        if(FacePaintingNewInfo.getInstance().getCurrentList() != null) {
            for(int i=0;i<FacePaintingNewInfo.getInstance().getCurrentList().size();i++){
                if(FacePaintingNewInfo.getInstance().getCurrentList().get(i).getImageId().equals(item.getImageId())){
                    FacePaintingNewInfo.getInstance().getCurrentList().get(i).setHasShowed(true);
                }
            }
        }
        // decodeFile returns null for a file it cannot decode, which leaves the image view empty
        // instead of throwing.
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        contentImage.setImageBitmap(bitmap);

        File jumpFile = item.getJumpFile();
        // Needs jump button type 1 and an existing file; otherwise the button is GONE.
        if(item.getJumpBtnType() == 1 && jumpFile != null && jumpFile.exists()){
            bitmap = BitmapFactory.decodeFile(jumpFile.getAbsolutePath());
            jumpImage.setImageBitmap(bitmap);
            jumpImage.setVisibility(View.VISIBLE);
        }else {
            jumpImage.setVisibility(View.GONE);
        }

        // Type 1 loads countDown and sends tick 1 at once; any other type hides the text and
        // clears queued ticks so the previous item's countdown stops.
        if (item.getCountdownType() == 1){
            countDownText.setVisibility(View.VISIBLE);
            countDown = item.getCountTime();
            timerHandler.sendEmptyMessage(1);
        }else {
            countDownText.setVisibility(View.GONE);
            timerHandler.removeCallbacksAndMessages(null);
        }
        // Each new item starts with the unclicked tick image.
        selectImage.setImageBitmap(BitmapFactory.decodeResource(mGameAct.getResources(), R.drawable.vsdk_termservice_unclicked));

        LogReportControl.reportNewFacePaintingLog(mGameAct,SHOW_EVENT,item.getImageId(),item.getImageName(),item.getImageUrl());

        // Only landscape gets window sizing and tick visibility; portrait keeps the inflated
        // layout as it is.
        if (mGameAct.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            Window w = dialog.getWindow();

            if (w != null) {
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                String positionType = item.getPositionType();
                // A big item starts from a 550 x 270dp box, ratio about 0.49, scaled so its height
                // is two thirds of the screen's short side; the jump button, countdown margin and
                // text size follow the same factor.
                if (positionType.equals("big")){
                    RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                    contentLayoutParams.width = ScreenUtil.dpToPx(550);
                    contentLayoutParams.height = ScreenUtil.dpToPx(270);
                    int width = ScreenUtil.getScreenWidth();
                    int height = ScreenUtil.getScreenHeight();
                    // The swap makes width the long side even if ScreenUtil reports the sides the
                    // other way round.
                    if (width < height){
                        width = ScreenUtil.getScreenHeight();
                        height = ScreenUtil.getScreenWidth();
                    }

                    BlackLog.showLogD(TAG, "Screen width:" + width);
                    BlackLog.showLogD(TAG, "Screen height:" + height);
                    BlackLog.showLogD(TAG, "contentLl width:" + contentLayoutParams.width);
                    BlackLog.showLogD(TAG, "contentLl height:" + contentLayoutParams.height);
                    int oldHeight = contentLayoutParams.height;
                    int oldWidth = contentLayoutParams.width;
                    double ratio = (double) oldHeight / oldWidth;

                    // Example at density 3: the box is 1650 x 810 px; on a 2400 x 1080 screen
                    // newHeight is 720 and newWidth (int)(720 / 0.4909) = 1466, which fits, so
                    // scaleSize is 720 / 810.
                    int newHeight = height * 2 / 3;
                    int newWidth = (int)(newHeight / ratio);
                    BlackLog.showLogD(TAG, "contentLl scale width:" + newWidth);
                    BlackLog.showLogD(TAG, "contentLl scale height:" + newHeight);
                    double scaleSize = (double) newHeight / (double) oldHeight;
                    // Fallback when the box would be wider than the screen: on 1000 x 900 px,
                    // newWidth 1222 exceeds 1000, so width becomes 800, height (int)(800 * 0.4909)
                    // = 392 and scaleSize 392 / 810.
                    if (newWidth > width){
                        newWidth = width * 4 / 5;
                        newHeight = (int)(newWidth * ratio);
                        scaleSize = (double) newHeight / (double) oldHeight;
                    }
                    contentLayoutParams.height = newHeight;
                    contentLayoutParams.width = newWidth;

                    BlackLog.showLogD(TAG, "contentLl oldWidth:" + oldWidth);
                    BlackLog.showLogD(TAG, "contentLl oldHeight:" + oldHeight);
                    BlackLog.showLogD(TAG, "contentLl diff:" + ratio);
                    BlackLog.showLogD(TAG, "contentLl scralSize:" + scaleSize);
                    BlackLog.showLogD(TAG, "contentLl real width:" + contentLayoutParams.width);
                    BlackLog.showLogD(TAG, "contentLl real height:" + contentLayoutParams.height);

                    if (jumpImage != null){
                        RelativeLayout.LayoutParams jumpImgLp = (RelativeLayout.LayoutParams) jumpImage.getLayoutParams();
                        // The jump button is scaled from its layout size by the same factor as the
                        // content box, so it keeps its place relative to the image.
                        jumpImgLp.width = (int)(jumpBaseWidth * scaleSize);
                        jumpImgLp.height = (int)(jumpBaseHeight * scaleSize);
                        // Removes the -25dp lift a previous corner item may have left on the same
                        // view.
                        jumpImage.setTranslationY(0);
                        jumpImage.setLayoutParams(jumpImgLp);
                    }

                    if (countDownText != null){
                        RelativeLayout.LayoutParams countDownLp = (RelativeLayout.LayoutParams) countDownText.getLayoutParams();
                        BlackLog.showLogD(TAG, "countTime bottom margin:" + countDownLp.bottomMargin);
                        // The layout's bottom margin and the 18sp base text size follow the same
                        // scale, and the margin gets 3 px extra.
                        countDownLp.bottomMargin = (int)(countDownBaseMargin * scaleSize) + 3;

                        BlackLog.showLogD(TAG, "countTime bottom real margin:" + countDownLp.bottomMargin);
                        // Set in sp and truncated to int: scale 1.5 gives 27, scale 0.7 gives 12.
                        int newTextSize = (int)(18 * scaleSize);
                        countDownText.setTextSize(newTextSize);
                        countDownText.setLayoutParams(countDownLp);
                        BlackLog.showLogD(TAG, "countTime bottom real textSize:" + newTextSize);
                    }

                    // The window is centred and as wide as the scaled box, with height wrapping
                    // its content.
                    lp.gravity = Gravity.CENTER;
                    lp.width = contentLayoutParams.width;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.x = 0;
                    lp.y = 0;
                }else {
                    // Every position type other than big uses a fixed 180 x 220dp window, a 180dp
                    // square box, a 25dp close image and a 150 x 60dp jump image.
                    w.setLayout(ScreenUtil.dpToPx(180), ScreenUtil.dpToPx(220));
                    RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                    contentLayoutParams.width = ScreenUtil.dpToPx(180);
                    contentLayoutParams.height = ScreenUtil.dpToPx(180);
                    contentLayout.setLayoutParams(contentLayoutParams);

                    ViewGroup.LayoutParams closeImgLp = closeImage.getLayoutParams();
                    closeImgLp.width = ScreenUtil.dpToPx(25);
                    closeImgLp.height = ScreenUtil.dpToPx(25);
                    closeImage.setLayoutParams(closeImgLp);

                    RelativeLayout.LayoutParams jumpImgLp = (RelativeLayout.LayoutParams) jumpImage.getLayoutParams();
                    jumpImgLp.width = ScreenUtil.dpToPx(150);
                    jumpImgLp.height = ScreenUtil.dpToPx(60);
                    jumpImage.setLayoutParams(jumpImgLp);

                    // The jump image is lifted 25dp so it overlaps the bottom of the square box.
                    jumpImage.setTranslationY(ScreenUtil.dpToPx(-25));
                    RelativeLayout.LayoutParams checkLayoutParams = (RelativeLayout.LayoutParams) hintText.getLayoutParams();
                    // These margins are raw pixels, not dp: a 40 px top margin when the jump image
                    // shows, 10 px when it is gone.
                    checkLayoutParams.topMargin = jumpImage.getVisibility() == View.VISIBLE ? 40 : 10;
                    checkLayoutParams.rightMargin = 10;
                    hintText.setLayoutParams(checkLayoutParams);

                    int width = ScreenUtil.getScreenWidth();
                    int height = ScreenUtil.getScreenHeight();
                    if (width < height){
                        width = ScreenUtil.getScreenHeight();
                        height = ScreenUtil.getScreenWidth();
                    }

                    // An unknown position string keeps -1 and reaches the default, centred case.
                    int positionIndex = -1;
                    switch (positionType) {
                        case "left_up":
                            positionIndex = 0;
                            break;
                        case "left_down":
                            positionIndex = 1;
                            break;
                        case "right_up":
                            positionIndex = 2;
                            break;
                        case "right_down":
                            positionIndex = 3;
                            break;
                        case "center":
                            positionIndex = 4;
                            break;
                    }
                    // Offsets count inward from the gravity's edges: x is a quarter of the long
                    // side, y a fifth from the top or a seventh from the bottom. Example: on 2400
                    // x 1080, left_up sits 600 px from the left and 216 px from the top, left_down
                    // 154 px from the bottom.
                    switch (positionIndex) {
                        case 0:
                            w.setGravity(Gravity.TOP | Gravity.LEFT);
                            lp.x = width / 4;
                            lp.y = height / 5;
                            break;
                        case 1:
                            w.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                            lp.x = width / 4;
                            lp.y = height / 7;
                            break;
                        case 2:
                            w.setGravity(Gravity.TOP | Gravity.RIGHT);
                            lp.x = width / 4;
                            lp.y = height / 5;
                            break;
                        case 3:
                            w.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                            lp.x = width / 4;
                            lp.y = height / 7;
                            break;
                        default:
                            w.setGravity(Gravity.CENTER);
                            lp.x = 0;
                            lp.y = 0;
                            break;
                    }
                    BlackLog.showLogD(TAG, "Screen width:" + width);
                    BlackLog.showLogD(TAG, "Screen height:" + height);
                    BlackLog.showLogD(TAG, "Screen x:" + lp.x);
                    BlackLog.showLogD(TAG, "Screen y:" + lp.y);
                }

                // Applies the gravity, size and offsets collected in lp by either branch.
                w.setAttributes(lp);
            }
            // Both the tick box and its hint show only when the item's tip button value is
            // non-zero.
            selectImage.setVisibility(item.getTipBtn() == 0 ? View.GONE : View.VISIBLE);
            hintText.setVisibility(item.getTipBtn() == 0 ? View.GONE : View.VISIBLE);
        }

        // Counts each display under a key of role id and image id; skipped items returned earlier
        // and are not counted.
        String times_key = "facePaintShowTimes_" + GameRoleInfo.getInstance().getRoleId() + "_" + item.getImageId();
        int times = SharedPreferencesControl.getInt(mGameAct, times_key,0);
        times++;
        SharedPreferencesControl.putInt(mGameAct,times_key,times);
    }

    @Override
    public void onClick(View v) {
        if(v == closeImage){
            selected = false;
            // ++currentIndex advances the field before showItemAt shows the next item or ends the
            // sequence.
            showItemAt(++currentIndex);
        }else if(v == jumpImage || v == contentLayout || v == contentImage){
            BlackLog.showLogW(TAG,"jumpUrl click");
            handleJump();
        }else if(v == selectImage || v == hintText){
            if (selected){
                selected = false;
                saveTodayShowState(currentIndex,false);
                selectImage.setImageBitmap(BitmapFactory.decodeResource(mGameAct.getResources(), R.drawable.vsdk_termservice_unclicked));
            }else {
                selected = true;
                saveTodayShowState(currentIndex,true);
                selectImage.setImageBitmap(BitmapFactory.decodeResource(mGameAct.getResources(), R.drawable.vsdk_termservice_clicked));
            }
        }
    }

    /**
     * Always clears ticks first. Past the end it ends the sequence the way showItem does;
     * otherwise it hides the WebView and restores the transparent box and visible image an
     * internal jump may have changed, then shows the item.
     */
    private void showItemAt(final int index){
        if (timerHandler != null){
            timerHandler.removeCallbacksAndMessages(null);
        }

        if (index >= items.size()){
            dialog.dismissDialog();
            ThirdRechargeControl.setHasFacePainting(false);
            ThirdRechargeControl.rechargePaintingPopup(dialog.superActivity,0);
        } else {
            if(webView != null){
                webView.setVisibility(View.GONE);
            }
            contentLayout.setBackgroundColor(Color.TRANSPARENT);
            contentImage.setVisibility(View.VISIBLE);
            showItem(index);
        }
    }

    /**
     * Acts on the current item's jump type after stopping the countdown. Game and pay jumps
     * dismiss the dialog, internal and external ones keep it open, and point disables close and
     * jump until the gift request answers. An empty or unknown type does nothing further. Any
     * exception is printed and swallowed.
     */
    private void handleJump(){
        try {
            if (timerHandler != null){
                timerHandler.removeCallbacksAndMessages(null);
            }

            // Guards against a tap after currentIndex has run past the list.
            if (currentIndex >= items.size()) {
                return;
            }

            String url = items.get(currentIndex).getJumpData();
            String type = items.get(currentIndex).getJumpType();
            if (TextUtils.isEmpty(type)) {
                return;
            }

            if(type.equals("game")){//客户端接口
                // page is the same jump data as url, handed unchanged to the game's callback.
                String page = items.get(currentIndex).getJumpData();
                if(BulletinControl.getFacePaintingCallback() != null && !TextUtils.isEmpty(page)){
                    BulletinControl.getFacePaintingCallback().onSuccess(page);
                    FacePaintingNewInfo.FacePaintingItem item = items.get(currentIndex);
                    LogReportControl.reportNewFacePaintingLog(mGameAct,CLICK_EVENT,
                            item.getImageId(),item.getImageName(),item.getImageUrl());
                    if (timerHandler != null){
                        timerHandler.removeCallbacksAndMessages(null);
                    }

                    dialog.dismissDialog();

                }else {
                    BlackLog.showLogW(TAG,"Page Error");
                }
            }else if(type.equals("pay")){//支付接口
                FacePaintingNewInfo.PayData payData = items.get(currentIndex).getPayData();
                // Needs a registered jump-pay listener and pay data; the dialog is dismissed right
                // after startPay returns, without waiting for the order task, which runs on its
                // own thread.
                if(RechargeControl.hasJumpPayListener() && payData != null){
                    startPay(items.get(currentIndex).getImageId(),payData);
                    FacePaintingNewInfo.FacePaintingItem item = items.get(currentIndex);
                    LogReportControl.reportNewFacePaintingLog(mGameAct,CLICK_EVENT,
                            item.getImageId(),item.getImageName(),item.getImageUrl());
                    if (timerHandler != null){
                        timerHandler.removeCallbacksAndMessages(null);
                    }

                    dialog.dismissDialog();

                }else {
                    BlackLog.showLogW(TAG,"Page Error");
                }
            } else if (type.equals("internal")) {//打开内部链接
                // Adds the token request's URL suffix; an empty result skips loading and
                // reporting.
                url = buildJumpUrl(url);
                if (!TextUtils.isEmpty(url)) {
                    // The image is hidden and the box turned white behind the page; showItemAt
                    // undoes both when moving on.
                    contentImage.setVisibility(View.GONE);
                    contentLayout.setBackgroundColor(Color.WHITE);

                    loadWebPage(url);
                    FacePaintingNewInfo.FacePaintingItem item = items.get(currentIndex);
                    LogReportControl.reportNewFacePaintingLog(mGameAct,CLICK_EVENT,
                            item.getImageId(),item.getImageName(),item.getImageUrl());
                }

            } else if (type.equals("external")) {//打开外部链接
                url = buildJumpUrl(url);
                if (!TextUtils.isEmpty(url)) {
                    // External links go to OpenUrlControl while the item image stays on screen and
                    // the box stays transparent.
                    contentImage.setVisibility(View.VISIBLE);
                    contentLayout.setBackgroundColor(Color.TRANSPARENT);

                    OpenUrlControl.openLinks(mGameAct, url);
                    FacePaintingNewInfo.FacePaintingItem item = items.get(currentIndex);
                    LogReportControl.reportNewFacePaintingLog(mGameAct,CLICK_EVENT,
                            item.getImageId(),item.getImageName(),item.getImageUrl());
                }
            } else if (type.equals("point")) {//积分商城礼包
                // Runs only when the integral state is above zero; both buttons are disabled so no
                // other tap acts while checkIntegralGift is pending, and its callbacks enable them
                // again.
                if(FloatBallInfo.getInstance().getIntegralState() > 0){
                    jumpImage.setEnabled(false);
                    closeImage.setEnabled(false);
                    FacePaintingNewInfo.FacePaintingItem item = items.get(currentIndex);
                    LogReportControl.reportNewFacePaintingLog(mGameAct,CLICK_EVENT,
                            item.getImageId(),item.getImageName(),item.getImageUrl());
                    checkIntegralGift(items.get(currentIndex).getJumpData());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Appends the suffix of a CheckTokenRequest built for the game activity to url through
     * CheckUtil; the splice is called twice, once for the log and once for the result.
     */
    private String buildJumpUrl(String url) {
        CustomerServiceEntity.CheckTokenRequest request = new CustomerServiceEntity.CheckTokenRequest(mGameAct);

        BlackLog.showLogD(TAG, "complet url:" + CheckUtil.checkLinkAndSpliceParameter(url, request.getUrlSuffix()));
        return CheckUtil.checkLinkAndSpliceParameter(url, request.getUrlSuffix());
    }

    /**
     * Checks the pay limit for the image first; only on success does it build an OrderInfo from
     * the pay data and the current role, start the jump pay task on a new thread and report the
     * order with the image id. Cancel and error are ignored at both stages.
     */
    private void startPay(final String imgId, final FacePaintingNewInfo.PayData payData){
        BulletinControl.checkPayLimit(mGameAct,imgId, new ISDK.Callback<String>(){
            @Override
            public void onSuccess(String t) {
                final OrderInfo orderInfo  = new OrderInfo();
                // The amount must parse as a double, the amount type must be an ISO 4217 code and
                // the role level an integer, or these calls throw.
                orderInfo.setAmount(Double.parseDouble(payData.getAmount()));
                orderInfo.setCurrency(Currency.getInstance(payData.getAmountType()));
                orderInfo.setGoodsId(payData.getGoodsId());
                orderInfo.setGoodsName(payData.getGoodsName());
                orderInfo.setProductId(payData.getProductId());
                orderInfo.setProductName(payData.getProductName());
                orderInfo.setServerId(GameRoleInfo.getInstance().getServerId());
                orderInfo.setServerName(GameRoleInfo.getInstance().getServerName());
                orderInfo.setRoleId(GameRoleInfo.getInstance().getRoleId());
                orderInfo.setRoleName(GameRoleInfo.getInstance().getRoleName());
                orderInfo.setRoleLevel(Integer.parseInt(GameRoleInfo.getInstance().getRoleLevel()));

                // The order task runs on a plain thread; its success callback only reports the
                // order.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RechargeControl.starJumpPayTask(orderInfo, new ISDK.Callback<IabOrderInfo>(){
                            @Override
                            public void onSuccess(IabOrderInfo t) {
                                LogReportControl.reportFacePaintingPayOrder(mCtx,t,imgId);
                            }
                            @Override
                            public void onCancel() {
                            }
                            @Override
                            public void onError(ErrorInfo error) {
                            }
                        });
                    }
                }).start();
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onError(ErrorInfo error) {
            }
        });
    }

    /**
     * Posts an integral store request and looks for a gift whose id equals giftId; on a match it
     * opens GiftDialogBuilder with the whole list and that code, stops ticks and dismisses this
     * dialog. Every outcome, a miss or a failed response included, re-enables the two buttons
     * handleJump disabled.
     */
    private void checkIntegralGift(final String giftId) {

        IntegralEntity.IntegralStoreRequest request = new IntegralEntity.IntegralStoreRequest(mGameAct);

        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onCancel() {
                jumpImage.setEnabled(true);
                closeImage.setEnabled(true);
            }

            @Override
            public void onError(ErrorInfo error) {
                jumpImage.setEnabled(true);
                closeImage.setEnabled(true);
            }

            @Override
            public void onSuccess(String t) {
                IntegralEntity.IntegralStoreResponse response = new IntegralEntity.IntegralStoreResponse(t);
                if (response.isSuccess()) {
                    ArrayList<IntegralStoreInfo> integralStoreInfos = response.getList();
                    if (integralStoreInfos != null && integralStoreInfos.size() > 0) {
                        for (int i = 0; i < integralStoreInfos.size(); i++) {
                            String giftCode = integralStoreInfos.get(i).getGiftId();
                            if (giftCode.equals(giftId)) {
                                GiftDialogBuilder.create(mGameAct).setData(integralStoreInfos, null,giftCode).show();
                                if (timerHandler != null){
                                    timerHandler.removeCallbacksAndMessages(null);
                                }

                                dialog.dismissDialog();
                                // Stops at the first match, so later entries with the same id are
                                // ignored.
                                break;
                            }
                        }
                    }
                }
                jumpImage.setEnabled(true);
                closeImage.setEnabled(true);
            }
        });
    }

    /**
     * Ends the loading indicator when a page finishes or fails, logs errors with request details,
     * and keeps http and https navigation inside this WebView while other schemes go to
     * OpenUrlControl.
     */
    class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            BlackLog.showLogD("webView = " + view + " onPageFinished() url = " + url);
            baseLayout.dismissLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            BlackLog.showLogD("webView = " + view + " onPageStarted() url = " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            BlackLog.showLogE("webView = " + view + " onReceivedError errorCode = " + errorCode + " description = " + description + " failingUrl = " + failingUrl);
            baseLayout.dismissLoading();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//低于23版本无法使用这些API获取信息
                BlackLog.showLogE("webView = " + view + " onReceivedHttpError request -> [ url = " + request.getUrl() + " isForMainFrame = " + request.isForMainFrame() + " hasGesture = " + request.hasGesture() + " ] response -> [ StatusCode = " + errorResponse.getStatusCode() + " MimeType = " + errorResponse.getMimeType() + " ReasonPhrase = " + errorResponse.getReasonPhrase() + " Encoding = " + errorResponse.getEncoding() + " ]");
                baseLayout.dismissLoading();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//低于23版本无法使用这些API获取信息
                BlackLog.showLogD("request webView = " + view + " shouldOverrideUrlLoading -> url:" + request.getUrl().toString());
                try {
                    String url = request.getUrl().toString();
                    // http and https are loaded by hand and true is returned, so the WebView never
                    // follows the link itself; other schemes are passed out.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        view.loadUrl(url);
                    } else {
                        OpenUrlControl.openLinks(mGameAct, url);
                        return true;
                    }
                } catch (Exception e) {

                }
            }
            // Returns true on every path, including when reading the URL throws.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//低于23版本无法使用这些API获取信息
                BlackLog.showLogE("webView = " + view + " onReceivedError request -> [ url = " + request.getUrl() + " isForMainFrame = " + request.isForMainFrame() + " hasGesture = " + request.hasGesture() + " ] error -> [ ErrorCode = " + error.getErrorCode() + " Description = " + error.getDescription() + " ]");
                baseLayout.dismissLoading();
                // Sub-resource errors are only logged; a main-frame error is passed to the older
                // onReceivedError overload, which logs again and dismisses loading once more.
                if (!request.isForMainFrame()) {
                } else {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }
        }

        @Deprecated
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            BlackLog.showLogD("webView = " + view + " shouldOverrideUrlLoading -> url:" + url);
            //处理非http请求
            try {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    OpenUrlControl.openLinks(mGameAct, url);
                    return true;
                }
            } catch (Exception e) {

            }
            return true;
        }
    }

    /**
     * WebView that clips its drawing to a rounded rectangle of 8dp radius. The rectangle is
     * rebuilt each frame from the scroll offset and the last measured size, so the corners stay
     * fixed on screen while the page scrolls.
     */
    public static class CornersWebView extends WebView {
        private int measuredWidth;
        private int measuredHeight;
        protected final String TAG = "CornersWebView";
        /**
         * Eight values, an x and a y radius for each corner, as Path.addRoundRect expects.
         */
        private final float[] cornerRadii = {
                0, 0,
                0, 0,
                0, 0,
                0, 0
        };

        public CornersWebView(Context context) {
            super(context);
            initPaint(context);
        }

        /**
         * Sets the same 8dp radius, converted to pixels, on all four corners.
         */
        private void initPaint(Context context) {
            Paint mPaint = new Paint();
            mPaint.setColor(Color.WHITE);
            mPaint.setAntiAlias(true);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Paint mPaintWf = new Paint();
            mPaintWf.setXfermode(null);
            float radius = DensityUtils.dip2px(context, 8.0F);
            setRadius(radius, radius, radius, radius);
        }

        @Override
        public void onDraw(Canvas canvas) {
            //获取滚动的X坐标
            int scrollX = this.getScrollX();
            //获取滚动的Y坐标
            int scrollY = this.getScrollY();
            BlackLog.showLogI(TAG, "onDraw -> getScrollX:" + scrollX + " getScrollY:" + scrollY);
            Path path = new Path();
            // Offset by the scroll position because the canvas is translated by it during drawing,
            // so the clip covers the visible area.
            float left = scrollX;
            float top = scrollY;
            float right = scrollX + measuredWidth;
            float bottom = scrollY + measuredHeight;
            RectF rect = new RectF(left, top, right, bottom);
            path.addRoundRect(rect, cornerRadii, Path.Direction.CW);
            canvas.clipPath(path);
            super.onDraw(canvas);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            //控件的宽高
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Kept for onDraw, which needs the size to build the clip; both stay 0 until the first
            // measure.
            measuredWidth = getMeasuredWidth();
            measuredHeight = getMeasuredHeight();
            BlackLog.showLogI(TAG, "onMeasure -> widthMeasureSpec:" + widthMeasureSpec + " getMeasuredWidth:" + measuredWidth);
            BlackLog.showLogI(TAG, "onMeasure -> heightMeasureSpec:" + heightMeasureSpec + " getMeasuredHeight:" + measuredHeight);
        }

        /**
         * Copies each corner's value into both its x and its y slot.
         */
        public void setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
            cornerRadii[0] = topLeft;
            cornerRadii[1] = topLeft;
            cornerRadii[2] = topRight;
            cornerRadii[3] = topRight;
            cornerRadii[4] = bottomLeft;
            cornerRadii[5] = bottomLeft;
            cornerRadii[6] = bottomRight;
            cornerRadii[7] = bottomRight;
        }
    }
}
