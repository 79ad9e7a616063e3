package uitmp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.data.info.IntegralStoreInfo;
import com.welnemex.sdk.core.ui.dialog.*;
import com.welnemex.sdk.core.ui.layout.FacePaintingNewLayout;
import com.welnemex.sdk.core.ui.widget.EditInputView;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import standin.SdkServer;
import standin.TestApp;

@RunWith(RobolectricTestRunner.class)
public class UiSmokeTmpTest {
    static class Rec<T> implements ISDK.Callback<T> {
        List<String> got = new ArrayList<>();
        public void onSuccess(T t) { got.add("ok:" + t); }
        public void onError(ErrorInfo e) { got.add("err:" + e); }
        public void onCancel() { got.add("cancel"); }
    }

    @Test
    public void all() throws Exception {
        SdkServer server = TestApp.startServer();
        Activity act = TestApp.startApp().get();
        Dialog start = ShadowDialog.getLatestDialog();
        if (start != null) start.dismiss();

        Rec<Boolean> c = new Rec<>();
        SdkDialog d = SdkDialog.showConfirm(act, "Question?", "Yes", "No", c);
        assertEquals("Question?", ((TextView) d.findViewById(R.id.layout_confirm_message_tv)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.layout_confirm_image_iv).getVisibility());
        d.findViewById(R.id.layout_confirm_positive_btn).performClick();
        TestApp.settle();
        d = SdkDialog.showConfirm(act, "Q2", "Yes", "No", c);
        d.findViewById(R.id.layout_confirm_negative_btn).performClick();
        d = SdkDialog.showConfirm(act, "Q3", "Yes", "No", c);
        d.cancel();
        TestApp.settle();
        assertEquals("[ok:true, ok:false, cancel]", c.got.toString());

        LayoutDialog ld = LayoutDialog.show(act, "phone_verify");
        assertTrue(ld.isShowing());
        assertNotNull(ld.findViewById(R.id.layout_user_phoneverify_tv));
        System.out.println("title: " + ((TextView) ld.findViewById(R.id.layout_user_phoneverify_title_tv)).getText());
        ld.showLayout("change_bind_phone", 1);
        assertNotNull(ld.findViewById(R.id.layout_user_changebindphone_phone_eiv));
        ld.findViewById(R.id.layout_user_changebindphone_sendcode_btn).performClick();
        TestApp.settle();
        ld.findViewById(R.id.layout_user_changebindphone_back_iv).performClick();
        assertNotNull(ld.findViewById(R.id.layout_user_phoneverify_tv));
        EditInputView eiv = ld.findViewById(R.id.layout_user_phoneverify_vercode_eiv);
        ((EditText) eiv.getChildAt(0)).setText(" 12 ");
        assertEquals(" 12 ", eiv.getInputText());
        ld.findViewById(R.id.layout_user_phoneverify_back_iv).performClick();
        assertFalse(ld.isShowing());

        OrderInfo oi = new OrderInfo();
        oi.setAmount(1.0); oi.setCurrency(Currency.getInstance("USD")); oi.setProductId("p1"); oi.setCpTradeSn("A1");
        oi.setServerName("S3"); oi.setRoleName("Ann");
        Rec<String> pc = new Rec<>();
        PayOptionDialog pd = PayOptionDialog.getInstance(act).setOrderInfo(new IabOrderInfo(oi), pc);
        pd.show();
        assertTrue(pd.isShowing());
        pd.cancel();
        TestApp.settle();
        pd = PayOptionDialog.getInstance(act).setOrderInfo(new IabOrderInfo(oi), pc);
        pd.show();
        pd.findViewById(R.id.layout_payoptionmenu_pay_type_other_rl).performClick();
        TestApp.settle();
        assertEquals("[cancel, ok:web]", pc.got.toString());

        Rec<String> wc = new Rec<>();
        WebDialog wd = WebDialog.getInstance(act).setUrl(server.baseUrl() + "page", wc);
        wd.show();
        wd.findViewById(R.id.layout_web_close_iv).performClick();
        TestApp.settle();
        assertEquals("[cancel]", wc.got.toString());

        ArrayList<IntegralStoreInfo> gifts = new ArrayList<>();
        gifts.add(new IntegralStoreInfo("g1", "Sword", "", 10));
        gifts.add(new IntegralStoreInfo("g2", "Shield", "", 20));
        SdkDialog gd = GiftDialogBuilder.create(act).setData(gifts, null, "g2").show();
        ViewGroup ll = gd.findViewById(R.id.layout_gift_list_ll);
        assertEquals(2, ll.getChildCount());
        System.out.println("gift: " + ((TextView) ll.getChildAt(1)).getText());
        gd.dismiss();

        SdkDialog fd = new SdkDialog(act);
        fd.showLayout(new FacePaintingNewLayout(fd, new ArrayList<>(), act));
        assertFalse(fd.isShowing());

        server.route("gameStrategy.getStrategyMenu", r -> new SdkServer.Raw("application/json",
                ("{\"state\":1,\"message\":\"ok\",\"data\":[{\"strategy_id\":\"1\",\"strategy_name\":\"Guide\"},{\"strategy_id\":\"2\",\"strategy_name\":\"Tips\"}],\"label_data\":[]}").getBytes(StandardCharsets.UTF_8)));
        server.route("gameStrategy.getStrategyChildMenu", r -> new SdkServer.Raw("application/json",
                ("{\"state\":1,\"message\":\"ok\",\"data\":[{\"strategy_class_id\":\"7\",\"name\":\"Tab" + r.params.get("strategy_id") + "\",\"list\":[{\"strategy_class_id\":\"7\",\"title\":\"T7\",\"content\":\"c\",\"icon_url\":\"" + server.baseUrl() + "nothing.png\"}]},"
                + "{\"strategy_class_id\":\"9\",\"name\":\"B\",\"list\":[{\"strategy_class_id\":\"9\",\"title\":\"T9\",\"content\":\"c\"}]}]}").getBytes(StandardCharsets.UTF_8)));
        StrategyStationDialog.setStrategyStationTaskListener(l -> { for (com.welnemex.sdk.core.data.info.StrategyStationTaskInfo i : l) i.setStatus(i.getId().equals("7") ? "1" : "0"); return l; });
        List<String> jumps = new ArrayList<>();
        StrategyStationDialog.setJumpTaskIdListener(jumps::add);
        StrategyStationDialog sd = new StrategyStationDialog(act);
        sd.show();
        RecyclerView taskRv = sd.findViewById(R.id.layout_strategy_station_task_rv);
        RecyclerView menuRv = sd.findViewById(R.id.layout_strategy_station_menu_rv);
        RecyclerView tabRv = sd.findViewById(R.id.layout_strategy_station_tab_rv);
        assertTrue(TestApp.await(() -> taskRv.getAdapter().getItemCount() == 1 && taskRv.getChildCount() == 1));
        View row = taskRv.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_strategy_station_task_item_claim_iv).getVisibility());
        assertEquals(2, menuRv.getChildCount());
        assertEquals(2, tabRv.getChildCount());
        Bitmap bm = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
        menuRv.getChildAt(0).draw(new Canvas(bm));
        tabRv.getChildAt(1).performClick();
        TestApp.settle();
        View row9 = taskRv.getChildAt(0);
        assertEquals("T9", ((TextView) row9.findViewById(R.id.layout_strategy_station_task_title_tv)).getText().toString());
        row9.findViewById(R.id.layout_strategy_station_task_item_go_iv).performClick();
        assertEquals("[9]", jumps.toString());
        System.out.println("tab1: " + ((TextView) tabRv.getChildAt(0)).getText() + " log " + server.log());
        server.stop();
    }
}
