/*
 * Tests chat with a doctor through RongIM's kit under Robolectric, against the local backend:
 * opening a private chat, drawing each custom card, reusing card rows, and the activities that
 * cards, the conversation list and push clicks start. openChat goes through startPrivateChat and
 * builds ConversationActivity from the intent it started, then waits until the title ends with the
 * doctor suffix, i.e. the chat's info has arrived. push sends a card from the "im" seed through
 * ImApi and idles so it reaches the chat, and texts flattens a view tree into text for containment
 * checks. rebound binds one row to two messages in turn, so fields left over from the first
 * message show up.
 */
package com.brivoto.tcky.ui.im;

import static com.brivoto.tcky.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivoto.tcky.MainActivity;
import com.brivoto.tcky.R;
import com.brivoto.tcky.TestBackend;
import com.brivoto.tcky.im.message.ApplyDrugMessage;
import com.brivoto.tcky.im.message.InquiryMessage;
import com.brivoto.tcky.im.message.InspectFormMessage;
import com.brivoto.tcky.im.message.InspectMessage;
import com.brivoto.tcky.im.message.ReexamineMessage;
import com.brivoto.tcky.im.message.UnifyReportMessage;
import com.brivoto.tcky.im.provider.ApplyDrugMessageProvider;
import com.brivoto.tcky.im.provider.InquiryMessageProvider;
import com.brivoto.tcky.im.provider.InspectFormMessageProvider;
import com.brivoto.tcky.im.provider.InspectMessageProvider;
import com.brivoto.tcky.im.provider.ReexamineMessageProvider;
import com.brivoto.tcky.im.provider.UnifyReportMessageProvider;
import com.brivoto.tcky.rongpush.RongNotificationReceiver;
import com.brivoto.tcky.server.BackendServer;
import com.brivoto.tcky.server.ImApi;
import com.brivoto.tcky.ui.activity.ActivityImagePreview;
import com.brivoto.tcky.ui.activity.WebActivity;
import com.brivoto.tcky.ui.fragment.WebExplorerFragment;
import com.google.gson.JsonObject;
import com.lib.config.Constant;
import com.lib.config.WebUrlConfig;
import com.lib.utils.SPManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * C10 chat with a doctor, C11 the doctor's cards, C12 image preview, C13 conversation list, C14 push click.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {
    /**
     * Both starting activities and reading started intents go through this application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void logIn() {
        TestBackend.logIn("seed-token-1");
        // User id "1" matches the user of seed-token-1, which the chat code reads from
        // preferences.
        SPManager.sPutString(Constant.USER_ID, "1");
    }

    /** The chat as RongIM.startPrivateChat opens it. */
    private ConversationActivity openChat(String rcId, String title) {
        // startPrivateChat only starts an intent; the next lines build the activity from it so the
        // test holds the real instance.
        RongIM.getInstance().startPrivateChat(app, rcId, title);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        // The title only gains its suffix once the chat's info has loaded, so tests start from a
        // loaded chat.
        TestBackend.await(() -> ((TextView) chat.findViewById(R.id.tv_title)).getText().toString().endsWith("医生"));
        return chat;
    }

    private static void push(String rcId, String objectName) {
        // The card body is the seed's JSON for that message type, sent as text.
        JsonObject cards = BackendServer.seed("im").getAsJsonObject("cards");
        ImApi.push(rcId, objectName, cards.get(objectName).toString());
        // Delivery is posted to the main looper, so idling makes the card show before the caller
        // checks.
        ShadowLooper.idleMainLooper();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Each TextView adds its text and a newline, so contains checks can match on whole
            // lines, as in "doctor1003\n[推荐医生]".
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        // Walks children depth-first; views that are neither a TextView nor a ViewGroup add
        // nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Taps the chat row (the card) that shows text. */
    private static void tapCard(View content, String text) {
        View view = find(content, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        // Climbs from the text to the first ancestor with a click listener, since the card's row,
        // not its label, handles the tap.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void chatShowsDoctorAndCountdownAndSendsText() {
        // doctor1001 has a running consultation, so the countdown banner shows; doctor1002 below
        // has none and the banner is gone.
        ConversationActivity chat = openChat("doctor1001", "李明");
        assertEquals("李明医生", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        TextView banner = chat.findViewById(R.id.view_annouce);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getText().toString().startsWith("本次问诊剩余时间："));

        View content = chat.findViewById(R.id.rong_content);
        ((EditText) find(content, v -> v instanceof EditText)).setText("医生您好，咳嗽三天了");
        find(content, v -> v instanceof Button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(content).contains("医生您好，咳嗽三天了"));
    }

    @Test
    public void doctorCardsRenderWithTheirData() {
        ConversationActivity chat = openChat("doctor1002", "王芳");
        assertEquals(View.GONE, chat.findViewById(R.id.view_annouce).getVisibility());
        // Pushes every card type in the seed, then checks that data from each shows in the chat
        // text.
        for (Map.Entry<String, ?> card : BackendServer.seed("im").getAsJsonObject("cards").entrySet()) {
            push("doctor1002", card.getKey());
        }
        String shown = texts(chat.findViewById(R.id.rong_content));
        for (String data : new String[]{"(男 35)", "肝功能：正常", "肾功能：异常", "过敏史：青霉素过敏", "非常满意", "回复及时",
                "擅长：胃炎、胃溃疡", "副主任医师", "咳嗽三天，夜间加重", "· 肺功能检查", "· C反应蛋白", "开检查单",
                "检查项目：血常规,胸部CT", "检查费用：286.00元", "支气管炎", "备孕情况：备孕", "医生总结",
                "处理意见：多饮水，按时服药", "通话时长05:12"}) {
            assertTrue(data, shown.contains(data));
        }

        // tapping the summary card opens the doctor's summary of that consultation
        tapCard(chat.findViewById(R.id.rong_content), "医生总结");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The summary card opens the summary page for consultation id 3.
        assertEquals(WebUrlConfig.SUMMARIZE_DETAIL + "3", web.getStringExtra(WebExplorerFragment.EXTRA_URL));
    }

    /** A card row as the chat list reuses it: made for first, then bound to second. */
    private <T extends MessageContent> View rebound(IContainerItemProvider.MessageProvider<T> provider, T first, T second) {
        // newView is called once and bindView twice, at positions 0 and 1, with no UI message, as
        // a list does when reusing a row.
        View row = provider.newView(app, new FrameLayout(app));
        provider.bindView(row, 0, first, null);
        provider.bindView(row, 1, second, null);
        return row;
    }

    /** JSON written with ' for ". */
    private static String json(String text) {
        // Lets tests write JSON without escaped double quotes.
        return text.replace('\'', '"');
    }

    private static byte[] bytes(String text) {
        return json(text).getBytes(StandardCharsets.UTF_8);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void reusedPatientCardsShowOnlyTheirOwnPatient() {
        // The second message has none of the patient fields, so the liver row stays visible but
        // all four texts must be blank, not the first message's values.
        View reexamine = rebound(new ReexamineMessageProvider(),
                new ReexamineMessage(bytes("{'typeName':'复诊','liverFunctionStatus':'true','renalFunctionStatus':'false','pregnancyStatus':'2','allergyFunctionStatus':'false'}")),
                new ReexamineMessage(bytes("{'typeName':'复诊开方'}")));
        assertEquals(View.VISIBLE, reexamine.findViewById(R.id.ll_liver).getVisibility());
        assertEquals("", text(reexamine, R.id.tv_liver) + text(reexamine, R.id.tv_renal) + text(reexamine, R.id.tv_pregnancy) + text(reexamine, R.id.tv_allergy));

        View applyDrug = rebound(new ApplyDrugMessageProvider(),
                new ApplyDrugMessage(bytes("{'gender':'1','liverFunctionStatus':'true','renalFunctionStatus':'false','pregnancyStatus':'2','allergyFunctionStatus':'true','allergyHistory':'青霉素过敏'}")),
                new ApplyDrugMessage(bytes("{'gender':'2'}")));
        assertEquals("", text(applyDrug, R.id.tv_liver) + text(applyDrug, R.id.tv_renal) + text(applyDrug, R.id.tv_pregnancy) + text(applyDrug, R.id.tv_allergy));

        View inquiry = rebound(new InquiryMessageProvider(),
                new InquiryMessage(bytes("{'typeName':'图文问诊','images':['a.png','b.png']}")),
                new InquiryMessage(bytes("{'typeName':'续方','renewInfo':{'drugName':'阿莫西林胶囊','drugDay':'7','onlinePrescription':'RX2026001'}}")));
        for (int id : new int[]{R.id.tv_products, R.id.tv_day_num, R.id.tv_renal}) {
            assertEquals(View.VISIBLE, inquiry.findViewById(id).getVisibility());
        }
        RecyclerView.Adapter<?> images = ((RecyclerView) inquiry.findViewById(R.id.rv_img)).getAdapter();
        assertEquals(0, images == null ? 0 : images.getItemCount());
    }

    @Test
    public void reusedReportCardsShowOnlyTheirOwnCard() {
        View report = rebound(new UnifyReportMessageProvider(),
                new UnifyReportMessage(bytes("{'subType':'4','time':'10:30','content':'头痛'}")),
                new UnifyReportMessage(bytes("{'subType':'2','content':'多饮水'}")));
        int text = app.getColor(R.color.app_text_color);
        assertEquals(text, ((TextView) report.findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(text, ((TextView) report.findViewById(R.id.tv_content)).getCurrentTextColor());
        assertNull(report.findViewById(R.id.iv_arrow).getBackground());

        View form = rebound(new InspectFormMessageProvider(),
                new InspectFormMessage(bytes("{'deptInspectList':['肺功能检查'],'laboratoryInspectList':['血常规']}")),
                new InspectFormMessage(bytes("{'deptInspectList':[],'laboratoryInspectList':['C反应蛋白']}")));
        RecyclerView.Adapter<?> dept = ((RecyclerView) form.findViewById(R.id.rv_dept)).getAdapter();
        assertEquals(0, dept == null ? 0 : dept.getItemCount());

        View inspect = rebound(new InspectMessageProvider(),
                new InspectMessage(bytes("{'inspectType':'1','source':'2','inspectInfo':['血常规'],'itemCount':'1','totalAmount':'30.00'}")),
                new InspectMessage(bytes("{'inspectType':'1','source':'1','inspectInfo':['胸部CT'],'itemCount':'1','totalAmount':'256.00'}")));
        assertEquals("", text(inspect, R.id.tv_inspect_sub));
    }

    @Test
    public void prescriptionCardsOpenThePrescription() {
        ConversationActivity chat = openChat("doctor1005", "赵敏");
        // The images point at the backend's file path, so they can load under the test.
        String files = BackendServer.root() + "/files/";
        ImApi.push("doctor1005", "TK:InquiryMsg", json("{'name':'张三','gender':'男','age':35,'typeName':'续方','images':['"
                + files + "report1.png'],'renewInfo':{'drugName':'阿莫西林胶囊','drugDay':'7','prescriptionList':['"
                + files + "cough1.png','" + files + "cough2.png']}}"));
        ImApi.push("doctor1005", "TK:UnifyReportMsg", json("{'subType':'1','title':'电子处方','content':'阿莫西林胶囊',"
                + "'extra':{'consultId':'5','patientId':'1','patientCaseId':'7'}}"));
        ShadowLooper.idleMainLooper();

        // the renew card's grid shows the offline prescriptions, and a tap previews them
        ((RecyclerView) chat.findViewById(R.id.rv_img)).getChildAt(1).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(Arrays.asList(files + "cough1.png", files + "cough2.png"), preview.getStringArrayListExtra("list"));
        assertEquals(1, preview.getIntExtra("position", -1));

        // A subType 1 report card shows this text; its patientCaseId 7 ends the prescription URL.
        tapCard(chat.findViewById(R.id.rong_content), "已为您开具电子处方");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebUrlConfig.PRESCRIPTION_DETAILS + "7", web.getStringExtra(WebExplorerFragment.EXTRA_URL));
    }

    @Test
    public void chatKnowsItsDoctor() {
        // Caches the doctor with no name first, so the wait below only ends once the chat's
        // fetched name replaces it.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo("doctor1005", null, null));
        ConversationActivity chat = openChat("doctor1005", "赵敏");
        // the doctor's name reaches the IM's user info, asked for with the id the chat's info gave
        TestBackend.await(() -> "赵敏".equals(RongContext.getInstance().getUserInfoFromCache("doctor1005").getName()));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past CommonUtil.onClick's double-tap guard
        chat.onDoctorViewClick(); // the doctor view of the chat's doctor popup
        Intent web = shadowOf(app).getNextStartedActivity();
        // The doctor id 1005 comes from the chat's info, not from the IM id doctor1005.
        assertEquals(WebUrlConfig.DOCTOR_INFO + "?doctorId=1005", web.getStringExtra(WebExplorerFragment.EXTRA_URL));
    }

    @Test
    public void closingTheChatStopsTheCountdown() {
        RongIM.getInstance().startPrivateChat(app, "doctor1001", "李明");
        ActivityController<ConversationActivity> controller =
                Robolectric.buildActivity(ConversationActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TextView banner = controller.get().findViewById(R.id.view_annouce);
        TestBackend.await(() -> banner.getText().toString().startsWith("本次问诊剩余时间："));
        // After destroy, five minutes of idle time must leave the banner text as it was, so no
        // timer still updates it.
        controller.pause().stop().destroy();
        String shown = banner.getText().toString();
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        assertEquals(shown, banner.getText().toString());
    }

    @Test
    public void tappingACardImageOpensThePreview() {
        ConversationActivity chat = openChat("doctor1004", "刘洋");
        // The seed's inquiry card carries two images; the second one is tapped.
        push("doctor1004", "TK:InquiryMsg");
        RecyclerView images = chat.findViewById(R.id.rv_img);
        images.getChildAt(1).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityImagePreview.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getStringArrayListExtra("list").size());

        ActivityImagePreview preview = Robolectric.buildActivity(ActivityImagePreview.class, intent).setup().get();
        // The preview opens on the tapped image, the second of two, shown as "2/2".
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_index)).getText().toString());
        ShadowLooper.idleMainLooper();
        View pager = preview.findViewById(R.id.image_preview);
        // The shown page is the photo whose left edge equals the pager's scroll offset.
        ImageView photo = (ImageView) find(pager, v -> v.getId() == R.id.img_photo_view && v.getLeft() == pager.getScrollX());
        TestBackend.await(() -> photo.getDrawable() instanceof BitmapDrawable); // the photo has loaded
        photo.performClick();
        // Tapping the loaded photo closes the preview.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void conversationListShowsUnreadConversation() {
        // A card from an unknown doctor creates an unread conversation whose row shows the IM id
        // and the card's summary.
        push("doctor1003", "TK:DoctorInfoMsg");
        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView rows = list.findViewById(R.id.conversation_list);
        View row = rows.getChildAt(0);
        assertTrue(texts(row).contains("doctor1003\n[推荐医生]"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.rc_unread_message_icon).getVisibility());

        // Clicking the row opens the chat through a URI that carries the targetId as a query
        // parameter.
        rows.performItemClick(row, 0, 0);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.resolveActivity(app.getPackageManager()).getClassName());
        assertEquals("doctor1003", chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void pushClickOpensTheNoticesOrTheHome() {
        // A push click for the system service target opens the notice page of type 1.
        app.sendBroadcast(new Intent(RongNotificationReceiver.ACTION_MESSAGE_CLICKED).setPackage(app.getPackageName())
                .putExtra("targetId", Constant.SY_SERVICE));
        ShadowLooper.idleMainLooper();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(WebUrlConfig.NOTICE_TYPE + "1", web.getStringExtra(WebExplorerFragment.EXTRA_URL));

        // Without a targetId the click falls back to MainActivity.
        app.sendBroadcast(new Intent(RongNotificationReceiver.ACTION_MESSAGE_CLICKED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
