/*
 * Exercises the consultation screens under Robolectric against a backend started once for the
 * class, logging in again as seed user 1 before each test. Views are driven through the TestViews
 * helpers, and network answers are awaited with TestBackend.await. Each screen is built
 * separately, so activity results are passed from one to another by hand with receiveResult. What
 * the app sent is checked by reading the backend's consult seed through BackendServer, newest
 * record first. The form's uploads are seen by reading its private field by reflection. Helpers
 * build a form once its patients have loaded, answer its photo picker with ClipData, and write
 * small cache files whose content is their own name.
 */
package com.brivoto.tcky.ui.activity;

import static com.brivoto.tcky.TestViews.started;
import static com.brivoto.tcky.TestViews.tap;
import static com.brivoto.tcky.TestViews.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.brivoto.tcky.R;
import com.brivoto.tcky.TestBackend;
import com.brivoto.tcky.manager.FileManager;
import com.brivoto.tcky.server.BackendServer;
import com.brivoto.tcky.ui.fragment.WebExplorerFragment;
import com.brivoto.tcky.ui.pay.PayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lib.config.Constant;
import com.lib.config.WebUrlConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** C1-C9 consulting a doctor or pharmacist, X1 the file upload (as user 1 of the seed). */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void logIn() {
        // Runs before every test, so each starts with user 1's token, whose patients and
        // consultations the assertions depend on.
        TestBackend.logIn("seed-token-1");
    }

    @Test
    public void prescribingHubShowsPriceHotDepartmentsAndRecommendedDoctors() {
        DoctorPrescribingActivity hub = Robolectric.buildActivity(DoctorPrescribingActivity.class).setup().get();
        TextView price = hub.findViewById(R.id.btn_rapid_interrogation_price);
        RecyclerView doctors = hub.findViewById(R.id.famous_doctor_list);
        // One await covers three loads that may return in any order: the price text, the
        // recommended doctors and the hot department rows.
        TestBackend.await(() -> "¥9.9".contentEquals(price.getText()) && doctors.getAdapter() != null && find(hub, "骨科") != null);
        assertEquals(3, doctors.getAdapter().getItemCount());

        clickRow(hub, "骨科");
        assertEquals(22, started(DepartmentDoctorListActivity.class).getIntExtra("deptId", 0));
        tap(hub.findViewById(R.id.btn_rapid_interrogation));
        assertEquals(0, started(ConsultDoctorActivity.class).getIntExtra("doctorType", -1));
    }

    @Test
    public void departmentListShowsTheDoctorsOfTheDepartmentAndItsSubDepartments() {
        Activity list = Robolectric.buildActivity(DepartmentDoctorListActivity.class, new Intent()
                .putExtra("deptId", 1).putExtra("deptName", "内科")).setup().get();
        // Waiting for both names shows that doctors from the department and from its
        // sub-department both arrive, and the count of two rules out extra rows.
        TestBackend.await(() -> find(list, "王芳") != null && find(list, "李明") != null);
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.doctor_list)).getAdapter().getItemCount());
    }

    @Test
    public void consultationWithTwoPhotosAndAPatientCreatesAnOrderThatOpensPayment() throws Exception {
        ConsultDoctorActivity form = form(new Intent().putExtra("doctorType", 1).putExtra("name", "李明")
                .putExtra("doctorId", "1001").putExtra("serviceId", "1"));
        tap(form.findViewById(R.id.consult_doctor_btn_choose_photo));
        // The first item comes from newRawUri and the rest are added to it, which is how a
        // multi-select picker returns several photos.
        ClipData photos = ClipData.newRawUri("", Uri.fromFile(photo("c3-a.jpg")));
        photos.addItem(new ClipData.Item(Uri.fromFile(photo("c3-b.jpg"))));
        Intent picked = new Intent();
        picked.setClipData(photos);
        ShadowActivity shadow = shadowOf(form);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        // The grid shows both photos as soon as the result arrives, before any upload has
        // finished.
        assertEquals(2, ((GridLayout) form.findViewById(R.id.consult_doctor_imgs)).getChildCount());
        // mImageUrls fills only as each upload's URL comes back, so a size of 2 means both uploads
        // have completed.
        TestBackend.await(() -> ReflectionHelpers.<Map<?, ?>>getField(form, "mImageUrls").size() == 2); // both uploads reported back

        ((EditText) form.findViewById(R.id.consult_doctor_et_input)).setText("咳嗽一周");
        tap(form.findViewById(R.id.consult_doctor_btn_submit));
        // Without the consent box checked, submitting only shows a toast; the order is created on
        // the second submit.
        assertEquals("请阅读并同意《知情同意书》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.findViewById(R.id.consult_doctor_agress_check)).setChecked(true);
        tap(form.findViewById(R.id.consult_doctor_btn_submit));
        TestBackend.await(form::isFinishing);

        Intent pay = started(PayActivity.class);
        assertEquals("29.9", pay.getStringExtra("payAmount"));
        // The stored record is found by the order number the pay screen received, which ties the
        // payment to the consultation the form created.
        JsonObject consultation = consultation("orderNo", pay.getStringExtra("orderNo"));
        assertEquals(1, consultation.get("consulerId").getAsInt());
        assertEquals("咳嗽一周", consultation.get("consultContent").getAsString());
        assertEquals(2, consultation.getAsJsonArray("attachmentList").size());
    }

    @Test
    public void aPhotoDeletedOrPickedAgainIsNeitherUploadedTwiceNorSubmitted() throws Exception {
        ConsultDoctorActivity form = form(new Intent().putExtra("doctorType", 0));
        pick(form, photo("c3-c.jpg"), photo("c3-d.jpg"));
        TestBackend.await(() -> uploaded(form).contains("c3-c.jpg") && uploaded(form).contains("c3-d.jpg"));
        GridLayout grid = form.findViewById(R.id.consult_doctor_imgs);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick(); // c3-c's delete button
        pick(form, photo("c3-e.jpg"));
        // One of two photos removed and one added brings the grid back to two cells.
        assertEquals(2, grid.getChildCount());
        TestBackend.await(() -> uploaded(form).contains("c3-e.jpg"));

        ((CheckBox) form.findViewById(R.id.consult_doctor_agress_check)).setChecked(true);
        tap(form.findViewById(R.id.consult_doctor_btn_submit));
        TestBackend.await(form::isFinishing);
        String attachments = consultation("orderNo", started(PayActivity.class).getStringExtra("orderNo")).getAsJsonArray("attachmentList").toString();
        // The pattern allows exactly two attachments, c3-d then c3-e, each URL ending in its file
        // name, so a leftover c3-c or a repeated upload fails it.
        assertTrue(attachments, attachments.matches("\\[\"[^\"]*c3-d\\.jpg\",\"[^\"]*c3-e\\.jpg\"\\]"));
    }

    @Test
    public void chosenDepartmentIsShownAndPricesTheOrder() {
        ConsultDoctorActivity form = form(new Intent().putExtra("doctorType", 0));
        tap(form.findViewById(R.id.consult_doctor_choose_department_ll));
        Intent choose = shadowOf(form).getNextStartedActivityForResult().intent;
        ChooseDepartmentActivity departments = Robolectric.buildActivity(ChooseDepartmentActivity.class, choose).setup().get();
        ListView children = departments.findViewById(R.id.classify_morelist);
        // The child list first shows the three entries of the default main category; clicking main
        // row 1 reloads it with two.
        TestBackend.await(() -> children.getCount() == 3);
        ((ListView) departments.findViewById(R.id.classify_mainlist)).performItemClick(null, 1, 0);
        TestBackend.await(() -> children.getCount() == 2);
        children.performItemClick(null, 1, 0);

        // Clicking a child row sets the result at once, carrying the department name under
        // SET_DEPARTMENT.
        Intent result = shadowOf(departments).getResultIntent();
        assertEquals("骨科", result.getStringExtra(Constant.SET_DEPARTMENT));
        shadowOf(form).receiveResult(choose, shadowOf(departments).getResultCode(), result);
        assertEquals("骨科", ((TextView) form.findViewById(R.id.consult_doctor_department_name)).getText().toString());
        ((CheckBox) form.findViewById(R.id.consult_doctor_agress_check)).setChecked(true);
        tap(form.findViewById(R.id.consult_doctor_btn_submit));
        TestBackend.await(form::isFinishing);
        assertEquals("29.9", started(PayActivity.class).getStringExtra("payAmount"));
    }

    @Test
    public void aFailedRefreshOfTheDepartmentListStopsTheSpinnerAndSaysWhy() {
        Activity list = Robolectric.buildActivity(DepartmentDoctorListActivity.class, new Intent()
                .putExtra("deptId", 1).putExtra("deptName", "内科")).setup().get();
        TestBackend.await(() -> find(list, "王芳") != null);
        SmartRefreshLayout refresh = list.findViewById(R.id.refresh);
        // a doctor of a department the server does not know makes its list fail (500)
        JsonArray doctors = BackendServer.seed("consult").getAsJsonArray("doctors");
        JsonObject stray = new JsonObject();
        stray.addProperty("doctorId", "9999");
        stray.addProperty("deptId", 9999);
        doctors.add(stray);
        try {
            refresh.autoRefresh();
            TestBackend.await(() -> {
                // Each poll also advances the looper 100 ms so that the refresh header's animation
                // moves on and the request is made.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the header's animation
                return ShadowToast.getTextOfLatestToast() != null;
            });
        } finally {
            doctors.remove(stray);
        }
        assertEquals("服务异常(500)", ShadowToast.getTextOfLatestToast());
        // Two more seconds let the header finish closing before isRefreshing is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void importedIllnessDescriptionFillsTheForm() {
        ConsultDoctorActivity form = form(new Intent().putExtra("doctorType", 0));
        tap(form.findViewById(R.id.consult_doctor_btn_import_records));
        Intent history = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("1", history.getStringExtra("cousultId"));
        IllnessDescriptionActivity records = Robolectric.buildActivity(IllnessDescriptionActivity.class, history).setup().get();
        String earlier = "饭后胃胀、反酸一个月，偶有烧心。";
        TestBackend.await(() -> find(records, earlier) != null);
        clickRow(records, earlier);

        // The import screen's result code and intent are passed to the form, which copies the
        // chosen description into its input.
        shadowOf(form).receiveResult(history, shadowOf(records).getResultCode(), shadowOf(records).getResultIntent());
        assertEquals(earlier, ((EditText) form.findViewById(R.id.consult_doctor_et_input)).getText().toString());
    }

    @Test
    public void pharmacistHubOpensTheGuidesAndTheForm() {
        PharmacistCounselingActivity hub = Robolectric.buildActivity(PharmacistCounselingActivity.class).setup().get();
        clickRow(hub, "药食禁忌");
        // The guide rows open the web page with the guide's type added as a query parameter on the
        // instructions URL.
        assertEquals(WebUrlConfig.INSTRUCTIONS + "?type=2", shadowOf(hub).getNextStartedActivity().getStringExtra(WebExplorerFragment.EXTRA_URL));
        tap(hub.findViewById(R.id.counseling_btn_right_now));
        started(CounselingRightNowActivity.class);
    }

    @Test
    public void pharmacistConsultationIsSubmittedWithoutPayment() {
        CounselingRightNowActivity form = Robolectric.buildActivity(CounselingRightNowActivity.class).setup().get();
        RecyclerView patients = form.findViewById(R.id.counseling_patient_list);
        TestBackend.await(() -> patients.getAdapter().getItemCount() > 0);
        ((EditText) form.findViewById(R.id.counseling_patient_ev_input)).setText("布洛芬能和感冒药一起吃吗");
        ((CheckBox) form.findViewById(R.id.counseling_patient_agress_check)).setChecked(true);
        tap(form.findViewById(R.id.counseling_patient_btn_submit));
        TestBackend.await(form::isFinishing);

        // A pharmacist consultation ends with a toast and starts no payment screen, and its stored
        // record has orderType "2".
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("2", consultation("consultContent", "布洛芬能和感冒药一起吃吗").get("orderType").getAsString());
    }

    @Test
    public void renewalFormCutsTheTextAt500AndOpensThePatientList() {
        ContinueBuyMedicineActivity form = Robolectric.buildActivity(ContinueBuyMedicineActivity.class).setup().get();
        EditText input = form.findViewById(R.id.continue_buy_et_input);
        // Replacing the NULs of a 503-char array gives 503 copies of one character; the field
        // keeps 500 and the counter shows 500/500.
        input.setText(new String(new char[503]).replace('\0', '药'));
        assertEquals(500, input.length());
        assertEquals("500/500", ((TextView) form.findViewById(R.id.continue_buy_tv_input_num)).getText().toString());
        tap(form.findViewById(R.id.continue_buy_patient_btn_choose));
        assertEquals(2, started(MyPatientListActivity.class).getIntExtra("fromPageType", 0));
    }

    @Test
    public void voiceDictationReportsTheMissingNetworkAndSubmitsTheText() {
        // Granting RECORD_AUDIO before the form opens sends the voice button straight to the
        // dialog, bypassing the permission screen seen in the next test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConsultDoctorActivity form = form(new Intent().putExtra("doctorType", 0));
        EditText input = form.findViewById(R.id.consult_doctor_et_input);
        input.setText("旧的描述");
        tap(form.findViewById(R.id.consult_doctor_btn_input_voice));
        // Opening the voice dialog clears the old text from the form's input first.
        assertEquals("", input.getText().toString());
        View sheet = form.getSupportFragmentManager().findFragmentByTag("voice_dialog").getView();

        // A bare ACTION_DOWN on the microphone icon starts recognition, which reports the missing
        // network through the check-network string.
        sheet.findViewById(R.id.iv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(form.getString(R.string.rc_plugin_recognize_check_network), ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.ed)).setText("头痛三天");
        // The OK button copies the sheet's text into the form and dismisses the dialog, which
        // removes the tagged fragment.
        sheet.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("头痛三天", input.getText().toString());
        assertNull(form.getSupportFragmentManager().findFragmentByTag("voice_dialog"));
    }

    @Test
    public void voiceInputAsksForTheMicrophoneThroughThePermissionLibrary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConsultDoctorActivity form = form(new Intent().putExtra("doctorType", 0));
        tap(form.findViewById(R.id.consult_doctor_btn_input_voice));
        // AndPermission asks through its own activity: the app's manifest declares it, with the library's theme
        Intent ask = started(BridgeActivity.class);
        assertEquals(com.yanzhenjie.permission.R.style.Permission_Theme, app.getPackageManager().getActivityInfo(ask.getComponent(), 0).theme);
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric does not call the result callback on its own, so the grant is recorded first
        // and the callback is invoked by hand; the bridge then finishes and the form opens the
        // voice dialog.
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(bridge.isFinishing());
        assertNotNull(form.getSupportFragmentManager().findFragmentByTag("voice_dialog"));
    }

    @Test
    public void uploadedFileIsServedAtItsUrl() throws Exception {
        File file = photo("x1.jpg");
        AtomicReference<String> url = new AtomicReference<>();
        // observeForever needs no lifecycle owner, so the observer stores the URL as soon as the
        // upload completes.
        new FileManager(RuntimeEnvironment.getApplication()).uploadFileByQiNiu(Uri.fromFile(file)).observeForever(url::set);
        TestBackend.await(() -> url.get() != null);
        assertTrue(url.get(), url.get().matches(BackendServer.root() + "/files/tcky_\\d+x1\\.jpg"));
        // Downloading the URL and comparing the bytes shows that the file is served back
        // unchanged.
        try (InputStream in = new URL(url.get()).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void aUriWithNoFileBehindItUploadsNothing() {
        // The fake "media" provider returns no row for id 1 and a row with a null path for id 2,
        // and "nobody" has no provider at all, so none of the three can be resolved to a file.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                MatrixCursor rows = new MatrixCursor(projection);
                if (uri.getLastPathSegment().equals("2")) {
                    rows.addRow(new Object[]{null}); // a file without a path, as with scoped storage
                }
                return rows;
            }

            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        FileManager files = new FileManager(RuntimeEnvironment.getApplication());
        for (String uri : new String[]{"content://media/external/images/media/1", "content://media/external/images/media/2", "content://nobody/1"}) {
            // The value is read at once, so each failure must leave the LiveData empty rather than
            // set it later.
            assertNull(uri, files.uploadFileByQiNiu(Uri.parse(uri)).getValue());
        }
    }

    /** ConsultDoctorActivity with extras, once its patients are shown (user 1's default: 张三). */
    private static ConsultDoctorActivity form(Intent extras) {
        ConsultDoctorActivity form = Robolectric.buildActivity(ConsultDoctorActivity.class, extras).setup().get();
        RecyclerView patients = form.findViewById(R.id.consult_doctor_patient_list);
        // The form is returned only once its patient list has rows, so the submits that follow
        // have user 1's default patient to send.
        TestBackend.await(() -> patients.getAdapter().getItemCount() > 0);
        return form;
    }

    /** Answers the form's photo picker with files. */
    private static void pick(ConsultDoctorActivity form, File... files) {
        tap(form.findViewById(R.id.consult_doctor_btn_choose_photo));
        // At least one file is required, because files[0] is read unconditionally and an empty
        // call throws ArrayIndexOutOfBoundsException.
        ClipData photos = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            photos.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent picked = new Intent();
        picked.setClipData(photos);
        ShadowActivity shadow = shadowOf(form);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
    }

    /** The URLs of the form's uploaded photos, as text. */
    private static String uploaded(ConsultDoctorActivity form) {
        // String.valueOf turns the whole map into text so that contains checks match file names
        // anywhere in it; a null field reads as "null".
        return String.valueOf(ReflectionHelpers.<Object>getField(form, "mImageUrls"));
    }

    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Each file holds its own name's bytes, so files differ from one another and the upload
        // test can compare contents.
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    private static JsonObject consultation(String key, String value) {
        // Reversing the list makes the lookup hit the newest matching consultation, because
        // earlier tests may have stored records with the same value.
        return BackendServer.find(BackendServer.reversed(BackendServer.seed("consult").getAsJsonArray("consultations")), key, value);
    }

    static void clickRow(Activity activity, String text) {
        View row = find(activity, text);
        // The click listener sits on the row, not on the TextView, so this climbs to the direct
        // child of a RecyclerView; text that is not found gives a NullPointerException, and text
        // outside any RecyclerView fails once getParent leaves the view tree.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    static TextView find(Activity activity, String text) {
        // Searches the activity's whole decor view, so any view in the window matches, not only
        // the list rows.
        return withText(activity.getWindow().getDecorView(), text);
    }
}
