/*
 * Robolectric tests that work the recipe screens through their views and check the results against
 * the backend over HTTP. The first group of helpers acts like a user: it waits for the home rows,
 * taps list rows once they are laid out, clicks a view and idles the main looper, fires
 * swipe-to-refresh through the layout's listener, and reads private fields by reflection. The
 * second group talks to the backend directly with HttpURLConnection and hand-built multipart
 * bodies, so other users can sign in, register, and create or delete recipes. Most screen tests
 * first create data through the API, then log in with AppRule, follow the screens and assert on
 * what they show. Many of them delete the recipes they created in a finally block, because the
 * fixed counts other tests assert depend on that shared backend data. The last three tests call
 * CommonUtils directly, with no screen involved.
 */
package com.quadatec.smartme;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.common.SC400CodeList;
import com.quadatec.smartme.entity.RecipeDetailEntity;
import com.quadatec.smartme.entity.RecipeEntity;
import com.quadatec.smartme.entity.RecipeFilter;
import com.quadatec.smartme.view.activity.LoginActivity;
import com.quadatec.smartme.view.activity.MainActivity;
import com.quadatec.smartme.view.activity.RecipeDetailActivity;
import com.quadatec.smartme.view.activity.RecipeListActivity;
import com.quadatec.smartme.view.activity.SearchRecipesActivity;
import com.quadatec.smartme.view.activity.WarningActivity;
import com.quadatec.smartme.view.homebottomview.HomeRecipeWrapView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.machine.Machine;

import static com.quadatec.smartme.AppRule.text;
import static com.quadatec.smartme.AppRule.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recipe screens (home, search, list, detail, rating, download, offline browsing, delete), run
 * as a person would against the backend stand-in, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecipeTest {
    /** A cook with a machine (serial of an SC400 article), registered at the stand-in on first use. */
    private static final String COOK = "cook15", COOK_PASSWORD = "cook1234", SERIAL = "07095150015";

    /**
     * A new AppRule for each test. The tests reach its helpers (logIn, launch, follow, waitFor,
     * pass, stopBackend and others) as static calls.
     */
    @Rule
    public AppRule app = new AppRule();

    // ------------------------------------------------------------------ the person's steps

    static LinearLayout homeRows(MainActivity main) throws Exception {
        // The home screen's recipe rows are the children of this layout, in the order public, own,
        // own creators.
        LinearLayout rows = main.findViewById(R.id.ll_homeBottomView);
        // The wait ends only when there are exactly three rows and no count ends in "(0)", which
        // means every row's count has arrived. A row whose real count is zero would keep this wait
        // from ever ending, so callers need data in all three rows.
        AppRule.waitFor("home rows", () -> rows.getChildCount() == 3 && !rowText(rows, 0).endsWith("(0)")
                && !rowText(rows, 1).endsWith("(0)") && !rowText(rows, 2).endsWith("(0)"));
        return rows;
    }

    /**
     * The result is the title and the count joined by a space. For example, "Public recipes" and
     * "(4)" give "Public recipes (4)", the form the first test asserts.
     */
    static String rowText(LinearLayout rows, int i) {
        // Both text views are looked up inside this one row view, so the title and count always
        // come from the same row.
        View row = rows.getChildAt(i);
        return ((TextView) row.findViewById(R.id.tv_homeRecipeItemTitle)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_homeRecipeItemCount)).getText();
    }

    static RecyclerView rowList(LinearLayout rows, int i) {
        // Each home row must be a HomeRecipeWrapView, or this cast throws. Its inner RecyclerView
        // is the one holding the row's recipes.
        return ((HomeRecipeWrapView) rows.getChildAt(i)).getRvHomeRecipeItem();
    }

    /** Taps the row at the position once the list has laid it out. */
    static void tap(RecyclerView list, int position) throws Exception {
        // A RecyclerView only builds view holders for positions it has laid out. That is why it
        // scrolls first and waits until findViewHolderForAdapterPosition no longer returns null.
        list.scrollToPosition(position);
        AppRule.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        // The click goes to the item view itself, the same view a real tap on the row would hit.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Labels of the recipes the list holds (bound to tv_recipeItemRecipeName). */
    static List<String> labels(RecyclerView list) {
        // The labels come from the adapter's data, not from the views, so rows that are off screen
        // or not yet bound are counted too.
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Any item that is not a RecipeEntity is cast to RecipeDetailEntity. An item of any
            // other type throws ClassCastException here.
            out.add(o instanceof RecipeEntity ? ((RecipeEntity) o).getLabel() : ((RecipeDetailEntity) o).getLabel());
        }
        return out;
    }

    /** A tap; ButterKnife takes one tap per frame, so the frame passes before the next. */
    static void click(Object screen, int id) {
        (screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id)).performClick();
        // Idling the main looper runs whatever the click posted (screen changes, dialogs, started
        // requests) before the caller looks at the result.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * Calling the private listener directly starts the screen's own refresh code without a touch
     * gesture or the spinner animation.
     */
    static void swipeDown(SwipeRefreshLayout layout) throws Exception {
        // The field is looked up by its private name, so NoSuchFieldException is thrown if the
        // library renames it. If no listener was ever set, the cast value is null and onRefresh
        // throws.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    static RecipeDetailActivity openDetail(Activity from) throws Exception {
        // The started RecipeDetailActivity is built and returned by AppRule.follow from whatever
        // `from` last started.
        RecipeDetailActivity detail = AppRule.follow(from, RecipeDetailActivity.class);
        // A non-empty recipe name shows that the detail request has answered and the screen has
        // been bound.
        AppRule.waitFor("detail", () -> text(detail, R.id.tv_recipeDetailRecipeName).length() > 0);
        return detail;
    }

    /** The logged-in cook opens his own recipe from the home row "My creators". */
    static RecipeDetailActivity openOwnRecipe(MainActivity main, String label) throws Exception {
        // Row 2 is the "My creators" row, as the first test's count assertions show.
        RecyclerView mine = rowList(homeRows(main), 2);
        AppRule.waitFor("own recipe", () -> labels(mine).contains(label));
        tap(mine, labels(mine).indexOf(label));
        RecipeDetailActivity detail = openDetail(main);
        // The deviceSN list has to be filled before downloading, because download presses the
        // picker's positive button and needs a serial to pick. The cook's serial is added in
        // cook().
        AppRule.waitFor("serials", () -> !((List<?>) field(detail, "deviceSN")).isEmpty());
        return detail;
    }

    /** Download button, the serial picked in the picker, until the success dialog shows. */
    static void download(RecipeDetailActivity detail) throws Exception {
        // The storage permissions are granted up front, so the download goes straight to the
        // serial picker instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(detail, R.id.img_recipeDetailOwnerDownload);
        // The newest dialog is taken to be the serial picker. Any other dialog here would fail the
        // cast or give a wrong button.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The answer dialog is recognised by two things: it is a different dialog from the picker,
        // and it has the common info text view. Only after that is its text compared to the
        // success string.
        AppRule.waitFor("download answer", () -> ShadowDialog.getLatestDialog() != picker
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_commonDialogInfo) != null);
        assertEquals(detail.getString(R.string.download_recipe_success),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_commonDialogInfo)).getText().toString());
    }

    /** The drawable resource an image view shows, or none (-1 or 0) for a loaded picture. */
    static int resId(ImageView view) {
        // getCreatedFromResId is Robolectric's record of the resource a drawable came from. The
        // tests compare it with the default placeholder drawables to tell whether a real picture
        // has replaced them.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static Object field(Object o, String name) throws Exception {
        // The search starts at the runtime class and climbs through its superclasses, so fields
        // declared in a base activity or presenter are found too.
        Class<?> c = o.getClass();
        while (!Arrays.stream(c.getDeclaredFields()).anyMatch(x -> x.getName().equals(name))) c = c.getSuperclass();
        java.lang.reflect.Field f = c.getDeclaredField(name);
        // setAccessible lets the tests read private state, such as deviceSN, presenter or
        // smileDialog, that no public getter exposes.
        f.setAccessible(true);
        return f.get(o);
    }

    // ------------------------------------------------------------------ other people, through the stand-in's API

    static String call(String cookie, String method, String path, Map<String, String> parts) throws Exception {
        // The backend.url system property must end with a slash, because the API path is appended
        // straight after it. For example, a base of ".../" plus "signin.json" gives
        // ".../en/api/v1/signin.json".
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("backend.url") + "en/api/v1/" + path).openConnection();
        c.setRequestMethod(method);
        // A null cookie sends the request without a session, as register and signin need.
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        // A null parts map means no body, as the GET and DELETE calls pass.
        if (parts != null) {
            c.setDoOutput(true);
            // Every multipart part below is framed with this fixed boundary, b15.
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b15");
            try (OutputStream out = c.getOutputStream()) {
                for (Map.Entry<String, String> p : parts.entrySet()) {
                    // Only a part named "image" is sent as a file. Its value is a URL, and the
                    // bytes fetched from it are sent as pic.png with type image/png.
                    boolean file = p.getKey().equals("image");
                    out.write(("--b15\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\""
                            + (file ? "; filename=\"pic.png\"\r\nContent-Type: image/png" : "") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    // Every other value is written as UTF-8 text.
                    out.write(file ? fileBytes(p.getValue()) : p.getValue().getBytes(StandardCharsets.UTF_8));
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                }
                // The closing delimiter, with a trailing "--", ends the multipart body once all
                // parts are written.
                out.write("--b15--\r\n".getBytes(StandardCharsets.UTF_8));
            }
        }
        // Asking for a response header sends the request. HttpURLConnection's getInputStream
        // throws for HTTP error statuses, so a call that fails on the server ends the test with an
        // IOException.
        String cookieOut = c.getHeaderField("Set-Cookie");
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop keeps appending 4096-byte chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            // For signin.json with a Set-Cookie header, only the first name=value pair before the
            // first semicolon is returned, and that string becomes the Cookie of later calls. For
            // example, "sid=x; Path=/" gives "sid=x". Every other call returns the body as UTF-8.
            return cookieOut != null && path.equals("signin.json") ? cookieOut.split(";")[0] : b.toString("UTF-8");
        }
    }

    /**
     * Reads the whole resource at a URL into memory. It is used for the image part of uploads and
     * to decode pictures and flags in the detail test.
     */
    static byte[] fileBytes(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return b.toByteArray();
        }
    }

    static Map<String, String> form(String... kv) {
        Map<String, String> m = new HashMap<>();
        // Arguments are read in key, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static String signIn(String login, String password) throws Exception {
        // The return value is the session cookie, not the JSON body, because of the signin.json
        // case in call.
        return call(null, "POST", "signin.json", form("login", login, "password", password));
    }

    /** The cook's session; he registers and adds his machine's serial the first time. */
    static String cook() throws Exception {
        // The register answer is discarded, so later tests can call cook() again for the same
        // login and still go on to sign in.
        call(null, "POST", "register.json", form("login", COOK, "email", COOK + "@example.com", "country_id", "AT",
                "password", COOK_PASSWORD, "password_confirm", COOK_PASSWORD));
        String session = signIn(COOK, COOK_PASSWORD);
        // The serial added here is the one the detail screen offers in the download picker. It
        // also names the download directory the tests check.
        call(session, "POST", "userserials.json", form("serial", SERIAL));
        return session;
    }

    /** A published recipe by the session's user, with a picture and a tool; returns its id. */
    static String createRecipe(String session, String label) throws Exception {
        // The form describes one ingredient, one heated machine step and tool filter 2, and it
        // fetches the image part from the backend's own files. The download test then expects a
        // tool_2.png file. With quick_publish set, the recipe shows up in the public lists.
        Map<String, String> f = form("recipes_lang[label]", label, "recipes_lang[descr]", "Made by a test.",
                "recipes[quadatec_recipe_group_id]", "3", "recipes[language_id]", "105", "recipes[servings]", "2",
                "recipes[other_preparation_time]", "00:05:00", "recipes[quick_publish]", "1",
                "ingredients[0][amount]", "250", "ingredients[0][quadatec_measuring_unit_id]", "1",
                "ingredients[0][quadatec_ingredient]", "Lentils", "ingredients[0][calories]", "290",
                "recipe_steps[0][is_machine_step]", "1", "recipe_steps[0][speed]", "1", "recipe_steps[0][temperature]", "100",
                "recipe_steps[0][time]", "00:15:00", "recipe_steps_lang[0][description]", "Cook the lentils.",
                "recipe_tool_filters[2]", "1", "image", System.getProperty("backend.url") + "en/files/recipe_bread.png");
        // The new recipe's id is read from data.quadatec_recipe_id. Callers use it for DELETE and
        // GET calls and for the download directory.
        JsonObject o = new JsonParser().parse(call(session, "POST", "recipe.json", f)).getAsJsonObject();
        return o.getAsJsonObject("data").get("quadatec_recipe_id").getAsString();
    }

    static int status(String json) {
        // Only the top-level status field is read. The delete test expects 1 from the GET of a
        // recipe that has been deleted.
        return new JsonParser().parse(json).getAsJsonObject().get("status").getAsInt();
    }

    // ------------------------------------------------------------------ screens

    @Test
    public void homeRowsCountsLoadMoreAndRefresh() throws Exception {
        MainActivity main = AppRule.logIn("demo", "demo1234");
        LinearLayout rows = homeRows(main);
        // These three counts are demo's fixed data. They hold only while other tests have removed
        // the recipes they created.
        assertEquals("Public recipes (4)", rowText(rows, 0));
        assertEquals("My recipes (2)", rowText(rows, 1));
        assertEquals("My creators (2)", rowText(rows, 2));
        assertEquals(Arrays.asList("Chocolate mousse", "Mushroom risotto", "Bauernbrot", "Pumpkin soup"), labels(rowList(rows, 0)));

        // A second user, chef, publishes eight recipes, so demo's public count goes from 4 to 12
        // without demo doing anything.
        String chef = signIn("chef", "chef1234");
        List<String> added = new ArrayList<>();
        try {
            for (int i = 1; i <= 8; i++) added.add(createRecipe(chef, "Chef's dish " + i));
            // Refreshing the home screen is what makes the rows reload; until then they keep the
            // old count of 4.
            swipeDown(main.findViewById(R.id.swf_homeRecipe));
            AppRule.waitFor("refreshed", () -> rows.getChildCount() == 3 && rowText(rows, 0).equals("Public recipes (12)"));
            RecyclerView list = rowList(rows, 0);
            // Only the first page of 10 is loaded. Scrolling to the end triggers load-more, which
            // brings the list to 12 (8 new plus 4 old).
            assertEquals(10, labels(list).size());
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppRule.waitFor("next page", () -> labels(list).size() == 12);
            // The newly created recipes fill the top of the list. So the second page holds the two
            // oldest of the original four: the first 10 are the 8 new ones plus the mousse and the
            // risotto.
            assertEquals(Arrays.asList("Bauernbrot", "Pumpkin soup"), labels(list).subList(10, 12));
        } finally {
            // Deleting chef's recipes even when an assertion fails brings the public count back to
            // 4 for the other tests.
            for (String id : added) call(chef, "DELETE", "recipe.json?quadatec_recipe_id=" + id, null);
        }
    }

    @Test
    public void homeShowsAFailureForAnswersWithoutBody() throws Exception {
        MainActivity main = AppRule.logIn("demo", "demo1234");
        // The first home screen's requests finish normally before null bodies are switched on.
        // Only the screen launched next meets them.
        AppRule.waitForAnswers();
        AppRule.serveNullBodies();
        // the home again (authors, machines and the rows' recipes), as after a fresh start
        MainActivity again = AppRule.launch(MainActivity.class, main.getIntent());
        AppRule.waitForAnswers();
        // A body-less answer must end with the failure toast, not a crash. The three rows are
        // still built, and the public list stays empty.
        assertEquals(again.getString(R.string.failed_to_query_the_recipe), AppRule.toast());
        LinearLayout rows = again.findViewById(R.id.ll_homeBottomView);
        assertEquals(3, rows.getChildCount());
        assertTrue(labels(rowList(rows, 0)).isEmpty());
    }

    @Test
    public void searchFiltersShowCountsThenList() throws Exception {
        MainActivity main = AppRule.logIn("demo", "demo1234");
        click(main, R.id.bar_rightImage);
        SearchRecipesActivity search = AppRule.follow(main, SearchRecipesActivity.class);
        RecyclerView groups = search.findViewById(R.id.rv_searchGroup);
        // The search screen is ready once all 5 categories are listed.
        AppRule.waitFor("groups", () -> groups.getAdapter().getItemCount() == 5);

        click(search, R.id.cl_searchAll);
        // The "all" entry counts every public recipe, 4 for demo.
        AppRule.waitFor("all count", () -> text(search, R.id.tv_searchAllCount).equals("4"));

        // Each row holds the tab to open, the list it shows, the position to tap, and the count
        // expected at that entry. The filters add up, so the counts fall from 3 to 2 to 1, and
        // then stay at 1.
        int[][] steps = {{R.id.tv_searchByLanguage, R.id.rv_searchLanguageList, 0, 3},   // English
                {R.id.tv_searchBySubCategory, R.id.rv_searchTagList, 0, 2},              // + Vegetarian
                {R.id.tv_searchByCountry, R.id.rv_searchCountryList, 0, 1},              // + Germany
                {R.id.tv_searchByCategory, R.id.rv_searchGroup, 2, 1}};                  // + Main dishes
        for (int[] s : steps) {
            click(search, s[0]);
            RecyclerView list = search.findViewById(s[1]);
            AppRule.waitFor("entries", () -> list.getAdapter().getItemCount() > 0);
            tap(list, s[2]);
            // The category list binds its count to a different view than the language, tag and
            // country lists.
            int countId = s[1] == R.id.rv_searchGroup ? R.id.tv_categoryItemCount : R.id.tv_searchOtherItemCount;
            // textsOf must find exactly one count view in the tapped item, holding the expected
            // number as text.
            AppRule.waitFor("count " + s[3], () -> list.findViewHolderForAdapterPosition(s[2]) != null
                    && textsOf(list.findViewHolderForAdapterPosition(s[2]).itemView, countId).equals(Arrays.asList("" + s[3])));
        }
        click(search, R.id.tv_searchByRating);
        click(search, R.id.ll_searchRating_1);
        AppRule.waitFor("rating count", () -> text(search, R.id.tv_searchRating_1Count).equals("0"));
        // Reset clears the rating chosen before, so the 3-star count is read under a fresh
        // selection.
        click(search, R.id.tv_searchReset);
        click(search, R.id.tv_searchByRating);
        click(search, R.id.ll_searchRating_3);
        AppRule.waitFor("rating count", () -> text(search, R.id.tv_searchRating_3Count).equals("2"));

        click(search, R.id.tv_searchReset);
        // Category position 2 gives the "Main dishes" header asserted below.
        tap(groups, 2);
        android.widget.Spinner type = search.findViewById(R.id.spinner_searchRecipe);
        assertEquals(5, type.getCount());
        type.setSelection(1);   // Recipe name
        // Some time is let pass so the spinner's selection reaches the screen before the keyword
        // is typed and the search starts.
        AppRule.pass(100);
        ((EditText) search.findViewById(R.id.edt_searchRecipe)).setText("mushroom");
        click(search, R.id.img_searchRecipeSearch);
        RecipeListActivity list = AppRule.follow(search, RecipeListActivity.class);
        // The header is the category name followed by the number of results, here "Main dishes"
        // with 1.
        AppRule.waitFor("results", () -> text(list, R.id.tv_group_name).equals("Main dishes 1"));
        assertEquals(Arrays.asList("Mushroom risotto"), labels(list.findViewById(R.id.rv_recipeList)));
        // The filter travels to the list screen as a Serializable extra under this key, with the
        // typed keyword in it.
        assertEquals("mushroom", ((RecipeFilter) list.getIntent().getSerializableExtra("intent.extra.recipe.id")).getKeywords_recipe());

        // without network a refresh fails, and the recipes still shown open when tapped
        AppRule.stopBackend();
        RecyclerView shown = list.findViewById(R.id.rv_recipeList);
        swipeDown(list.findViewById(R.id.srl_recipe_list_refresh));
        // With the backend stopped, refreshing the list cannot reach it, so the load-more module
        // ends in the Fail state.
        AppRule.waitFor("refresh failed", () -> ((BaseQuickAdapter<?, ?>) shown.getAdapter()).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        tap(shown, 0);
        // The list's last started activity is taken from the shadow, so the test checks the intent
        // without opening the detail.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail is opened with the tapped row's recipe id, so rows already shown stay usable
        // offline.
        assertEquals(((RecipeEntity) ((BaseQuickAdapter<?, ?>) shown.getAdapter()).getData().get(0)).getQuadatec_recipe_id(),
                opened.getStringExtra("intent.extra.recipe.id"));
        // the search screen whose categories can't load still searches
        click(main, R.id.bar_rightImage);
        SearchRecipesActivity offline = AppRule.follow(main, SearchRecipesActivity.class);
        // The dialog shown while categories load closes after the failure, which shows the request
        // has given up.
        AppRule.waitFor("categories failed", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The search button still opens the result list even though the categories failed to load.
        click(offline, R.id.img_searchRecipeSearch);
        AppRule.follow(offline, RecipeListActivity.class);
    }

    @Test
    public void recipeListTabs() throws Exception {
        String session = cook();
        String id = createRecipe(session, "Lentil stew");
        try {
            MainActivity main = AppRule.logIn(COOK, COOK_PASSWORD);
            // The stew is downloaded first, so the Downloads tab below has one recipe to show.
            download(openOwnRecipe(main, "Lentil stew"));
            LinearLayout rows = main.findViewById(R.id.ll_homeBottomView);
            // Tapping the title of the public row opens the full list, not a single recipe.
            rows.getChildAt(0).findViewById(R.id.tv_homeRecipeItemTitle).performClick();
            RecipeListActivity list = AppRule.follow(main, RecipeListActivity.class);
            AppRule.waitFor("All", () -> text(list, R.id.tv_group_name).equals("All 4"));
            assertEquals(Arrays.asList("Lentil stew", "Mushroom risotto", "Bauernbrot", "Pumpkin soup"), labels(list.findViewById(R.id.rv_recipeList)));
            // the risotto's row, once its pictures are in, bound again to the stew (whose cook has no
            // portrait; say it has no picture either) shows the default ones
            RecyclerView recipes = list.findViewById(R.id.rv_recipeList);
            // The risotto's view holder is only present once the list has laid out position 1.
            AppRule.waitFor("risotto row", () -> recipes.findViewHolderForAdapterPosition(1) != null);
            RecyclerView.ViewHolder risotto = recipes.findViewHolderForAdapterPosition(1);
            ImageView picture = risotto.itemView.findViewById(R.id.img_recipeListItem);
            ImageView portrait = risotto.itemView.findViewById(R.id.cImg_recipeListItemUserIcon);
            // The wait lasts until both views show something other than their default drawables,
            // meaning the row's picture and the creator's portrait have loaded.
            AppRule.waitFor("pictures", () -> resId(picture) != R.drawable.more_recipe_default
                    && resId(portrait) != R.drawable.recipe_detail_portrait_default);
            ((RecipeEntity) ((BaseQuickAdapter<?, ?>) recipes.getAdapter()).getData().get(0)).setImage_thumb(null);
            recipes.getAdapter().onBindViewHolder(risotto, 0);
            assertEquals(R.drawable.more_recipe_default, resId(picture));
            assertEquals(R.drawable.recipe_detail_portrait_default, resId(portrait));
            // The holder is bound back to its own position 1, so the rest of the test sees the
            // risotto row as it was.
            recipes.getAdapter().onBindViewHolder(risotto, 1);
            click(list, R.id.tv_my);
            AppRule.waitFor("My", () -> text(list, R.id.tv_group_name).equals("All 1"));
            // The My tab fills a separate RecyclerView and holds only the cook's recipe, so its
            // header reads "All 1".
            assertEquals(Arrays.asList("Lentil stew"), labels(list.findViewById(R.id.rv_search_my_result)));
            click(list, R.id.tv_downloads);
            // The Downloads tab reuses the All list view and keeps the "All 1" header.
            assertEquals("All 1", text(list, R.id.tv_group_name));
            assertEquals(Arrays.asList("Lentil stew"), labels(list.findViewById(R.id.rv_recipeList)));
            // with a category searched, Downloads shows only the recipes of that category
            click(main, R.id.bar_rightImage);
            SearchRecipesActivity search = AppRule.follow(main, SearchRecipesActivity.class);
            RecyclerView groups = search.findViewById(R.id.rv_searchGroup);
            AppRule.waitFor("groups", () -> groups.getAdapter().getItemCount() == 5);
            // Each case gives a category position, the header expected after searching it, and
            // then the labels the Downloads tab should list. For example, subList(2, 2) of the
            // Baking case is empty, while the Main dishes case expects only "Lentil stew".
            String[][] cases = {{"4", "Baking 1"}, {"2", "Main dishes 2", "Lentil stew"}};
            for (String[] c : cases) {
                tap(groups, Integer.parseInt(c[0]));
                click(search, R.id.img_searchRecipeSearch);
                RecipeListActivity found = AppRule.follow(search, RecipeListActivity.class);
                AppRule.waitFor(c[1], () -> text(found, R.id.tv_group_name).equals(c[1]));
                click(found, R.id.tv_downloads);
                // Downloads is filtered by the searched category, so the stew, a Main dishes
                // recipe, is missing under Baking.
                assertEquals(Arrays.asList(c).subList(2, c.length), labels(found.findViewById(R.id.rv_recipeList)));
            }
        } finally {
            call(session, "DELETE", "recipe.json?quadatec_recipe_id=" + id, null);
        }
    }

    @Test
    public void recipeListPagesOnAfterTabSwitches() throws Exception {
        String session = cook();
        // 51 own recipes are one more than a page of 50, so the My tab has a second page to load.
        for (int i = 1; i <= 51; i++) createRecipe(session, "Stew " + i);
        MainActivity main = AppRule.logIn(COOK, COOK_PASSWORD);
        homeRows(main).getChildAt(0).findViewById(R.id.tv_homeRecipeItemTitle).performClick();
        RecipeListActivity list = AppRule.follow(main, RecipeListActivity.class);
        RecyclerView all = list.findViewById(R.id.rv_recipeList), mine = list.findViewById(R.id.rv_search_my_result);
        AppRule.waitFor("All", () -> labels(all).size() == 50);
        // The loading dialog has closed once the latest dialog is no longer showing. The tab
        // checks wait for this so they do not read a list that is still being replaced.
        Callable<Boolean> loaded = () -> !ShadowDialog.getLatestDialog().isShowing();
        // My, All, then My again: the next page of My holds the cook's own recipes
        click(list, R.id.tv_my);
        AppRule.waitFor("My", () -> labels(mine).size() == 50);
        click(list, R.id.tv_all);
        AppRule.waitFor("All again", () -> loaded.call() && labels(all).size() == 50);
        click(list, R.id.tv_my);
        // Switching My, All and back to My must leave My's paging state intact.
        AppRule.waitFor("My again", () -> loaded.call() && labels(mine).size() == 50);
        mine.scrollToPosition(mine.getAdapter().getItemCount() - 1);
        // The page loaded by scrolling must come from the My query. Exactly 51 labels, all
        // starting with "Stew ", means no recipes from All's query were mixed in.
        AppRule.waitFor("next page of My", () -> labels(mine).size() > 50);
        assertEquals(51, labels(mine).size());
        assertTrue(labels(mine).stream().allMatch(l -> l.startsWith("Stew ")));
        // without network the next page of My fails, and its footer offers a retry
        click(list, R.id.tv_all);
        AppRule.waitFor("All once more", () -> loaded.call() && labels(all).size() == 50);
        click(list, R.id.tv_my);
        AppRule.waitFor("My once more", () -> loaded.call() && labels(mine).size() == 50);
        AppRule.stopBackend();
        mine.scrollToPosition(mine.getAdapter().getItemCount() - 1);
        // The load-more module going to Fail is what shows the retry footer mentioned in the
        // comment above.
        AppRule.waitFor("next page of My failed", () -> ((BaseQuickAdapter<?, ?>) mine.getAdapter()).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
    }

    @Test
    public void detailShowsRecipeAndCreatorsOtherRecipes() throws Exception {
        MainActivity main = AppRule.logIn("demo", "demo1234");
        RecyclerView publicRow = rowList(homeRows(main), 0);
        // The tap position is looked up by label, so the test does not depend on where Pumpkin
        // soup sits in the public row.
        tap(publicRow, labels(publicRow).indexOf("Pumpkin soup"));
        RecipeDetailActivity detail = openDetail(main);
        View root = detail.getWindow().getDecorView();
        assertEquals("Pumpkin soup", text(detail, R.id.tv_recipeDetailRecipeName));
        assertEquals("chef", text(detail, R.id.tv_recipeDetailUserName));
        // the banner shows the main picture and the other one, at a size that shows; the owner's flag is served
        List<?> pictures = (List<?>) field(detail.findViewById(R.id.cb_recipeDetailBanner), "datas");
        assertEquals(2, pictures.size());
        assertTrue(pictures.get(0).toString().endsWith("/recipe_soup.png"));
        // The first picture is downloaded and decoded. A width of 120 confirms it is a real image
        // at a visible size. ImageIO.read returns null for bytes it cannot decode, which would
        // throw here.
        assertEquals(120, javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(fileBytes(pictures.get(0).toString()))).getWidth());
        // The flag URL built for country "IT" must give decodable PNG bytes.
        assertNotNull(javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(fileBytes(CommonUtils.getCountryFlagPngURL("IT")))));
        assertEquals(Arrays.asList("Pumpkin", "Onion", "Ginger", "Vegetable stock", "Olive oil"), textsOf(root, R.id.tv_recipeIngredientsItem2));
        // The amounts are shown as the number joined to its unit, in the same order as the names
        // above, for example 800 and g giving "800g".
        assertEquals(Arrays.asList("800g", "1pcs", "20g", "600ml", "2tbsp"), textsOf(root, R.id.tv_recipeIngredientsItem1));
        assertEquals(Arrays.asList("00:00:10", "00:03:00", "00:20:00", "00:01:00"), textsOf(root, R.id.tv_machineStepItemTime));
        assertEquals(Arrays.asList("Season with salt and serve with cream."), textsOf(root, R.id.tv_preparationStepItemDesc));
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_recipeDetailToolsList)).getChildCount());
        // The rating panel is visible online; the offline test expects the same view to be GONE.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cl_recipeDetailRate).getVisibility());
        // The more-recipes container wraps a ViewPager as its first child, and the creator's other
        // recipes appear as its pages.
        ViewPager more = (ViewPager) ((ViewGroup) detail.findViewById(R.id.xg_more_recipe)).getChildAt(0);
        AppRule.waitFor("more by chef", () -> more.getAdapter().getCount() == 2);
    }

    @Test
    public void rateRecipeShowsSmile() throws Exception {
        MainActivity main = AppRule.logIn("demo", "demo1234");
        RecyclerView publicRow = rowList(homeRows(main), 0);
        tap(publicRow, labels(publicRow).indexOf("Bauernbrot"));
        RecipeDetailActivity detail = openDetail(main);
        // The id comes from the presenter's loaded entity, so the API check below reads the same
        // recipe the screen rated.
        String id = ((RecipeDetailEntity) field(field(detail, "presenter"), "recipeDetailEntity")).getQuadatec_recipe_id();
        click(detail, R.id.img_recipeDetailStar_3);
        click(detail, R.id.btnView_recipeDetailSubmitRate);
        // The smile dialog is created lazily, so the field is null until the rating has been
        // answered.
        AppRule.waitFor("smile", () -> field(detail, "smileDialog") != null && ((Dialog) field(detail, "smileDialog")).isShowing());
        JsonObject rating = new JsonParser().parse(call(signIn("demo", "demo1234"), "GET", "recipe.json?quadatec_recipe_id=" + id, null))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("rating");
        // After this 3-star rating, the backend reports a rating count of 2 and a ceiling of 3 for
        // the bread.
        assertEquals("2", rating.get("recipe_rating_count").getAsString());
        assertEquals("3", rating.get("recipe_rating_ceil").getAsString());
    }

    @Test
    public void downloadWritesEncryptedDetailPerSerial() throws Exception {
        String session = cook();
        String id = createRecipe(session, "Lentil soup");
        try {
            download(openOwnRecipe(AppRule.logIn(COOK, COOK_PASSWORD), "Lentil soup"));
            // The download directory is named from a format constant filled with the recipe id and
            // the serial, so each serial gets its own copy.
            File dir = new File(String.format(SC400CodeList.RECIPE_LOCAL_RECIPE_ROOT_DIR, id, SERIAL));
            String stored = CommonUtils.readStringFromFile(new File(dir, "detail.txt"));
            // The stored detail must not contain the label in plain text. It reads back only
            // through decryptString with the serial as key.
            assertFalse(stored.contains("Lentil"));
            RecipeDetailEntity saved = CommonUtils.getRecipeDetailEntityFromJson(CommonUtils.decryptString(stored, SERIAL));
            assertEquals("Lentil soup", saved.getLabel());
            // The thumbnail in the stored detail points to a local file with content, not to a
            // URL.
            assertTrue(new File(saved.getImage_thumb()).length() > 0);
            // The thumbnail path is built from the image's file name. For example,
            // ".../image_abc.png" gives dir + "/thumb_abc": the "image_" prefix and ".png" suffix
            // are removed and "thumb_" is added.
            assertEquals(dir + "/thumb_" + new File(saved.getImage()).getName().replace("image_", "").replaceFirst("\\.png$", ""), saved.getImage_thumb());
            assertTrue(new File(String.format(SC400CodeList.RECIPE_LOCAL_TOOL_IMAGE_PATH, "tool_2.png")).length() > 0);
            JsonObject data = new JsonParser().parse(call(session, "GET", "recipe.json?quadatec_recipe_id=" + id, null))
                    .getAsJsonObject().getAsJsonObject("data");
            // The download is counted under the cook's country "AT", the country_id he registered
            // with in cook().
            assertEquals("AT", data.getAsJsonArray("downloads").get(0).getAsJsonObject().get("country").getAsString());
        } finally {
            call(session, "DELETE", "recipe.json?quadatec_recipe_id=" + id, null);
        }
    }

    @Test
    public void offlineListsAndOpensDownloadedRecipe() throws Exception {
        createRecipe(cook(), "Lentil curry");
        download(openOwnRecipe(AppRule.logIn(COOK, COOK_PASSWORD), "Lentil curry"));
        // All activities are finished, so the login below starts like a cold start.
        com.quadatec.smartme.view.base.BaseAppManager.getInstance().finishAllActivity();
        // With the backend stopped, the login cannot reach the server and must offer the offline
        // mode.
        AppRule.stopBackend();

        LoginActivity login = AppRule.launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_loginUser)).setText(COOK);
        ((EditText) login.findViewById(R.id.edt_loginPassword)).setText(COOK_PASSWORD);
        click(login, R.id.btnView_login);
        AppRule.waitFor("offline offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_common_dialog_message)
                .contains(login.getString(R.string.offline_warning_message)));
        // Activities started before the confirm are drained, so the next one taken is the one the
        // OK button starts.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // only what the confirm starts counts
        }
        click(ShadowDialog.getLatestDialog(), R.id.bv_common_dialog_ok);
        MainActivity main = AppRule.follow(login, MainActivity.class);
        // The main screen is started with the offline action, which selects its offline layout.
        assertEquals("com.redbee.sc400.action.ACTION_MODEL_OFFLINE", main.getIntent().getAction());
        RecyclerView list = main.findViewById(R.id.rv_offline_recipe);
        AppRule.waitFor("downloaded list", () -> labels(list).contains("Lentil curry"));
        // The heading is the downloaded_recipe string formatted with the number of listed recipes.
        assertTrue(AppRule.texts(main).contains(main.getString(R.string.downloaded_recipe, labels(list).size())));
        tap(list, labels(list).indexOf("Lentil curry"));
        RecipeDetailActivity detail = AppRule.follow(main, RecipeDetailActivity.class);
        assertEquals("Lentil curry", text(detail, R.id.tv_recipeDetailRecipeName));
        // The detail is rebuilt from the downloaded file, so the ingredient sent at creation,
        // Lentils, shows without network.
        assertEquals(Arrays.asList("Lentils"), textsOf(detail.getWindow().getDecorView(), R.id.tv_recipeIngredientsItem2));
        // Rating needs the backend, so the panel is hidden offline.
        assertEquals(View.GONE, detail.findViewById(R.id.cl_recipeDetailRate).getVisibility());
    }

    @Test
    public void ownerDeletesLocalCopyAndRecipe() throws Exception {
        String session = cook();
        String id = createRecipe(session, "Lentil salad");
        RecipeDetailActivity detail = openOwnRecipe(AppRule.logIn(COOK, COOK_PASSWORD), "Lentil salad");
        download(detail);
        File dir = new File(String.format(SC400CodeList.RECIPE_LOCAL_RECIPE_ROOT_DIR, id, SERIAL));
        // The local copy must exist before the delete, so its removal below is proved.
        assertTrue(dir.exists());
        click(detail, R.id.img_recipeDetailOwnerDelete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.delete_recipe), ((TextView) confirm.findViewById(R.id.tv_commonDialogInfo)).getText().toString());
        // The right button of the common dialog is the one that confirms the delete.
        click(confirm, R.id.tv_commonDialogRight);
        // The detail screen finishes itself once the delete has answered.
        AppRule.waitFor("deleted", detail::isFinishing);
        assertFalse(dir.exists());
        // Deleting as the owner removes both the local directory and the recipe on the backend;
        // the backend's GET then answers with status 1.
        assertEquals(1, status(call(session, "GET", "recipe.json?quadatec_recipe_id=" + id, null)));
    }

    @Test
    public void cookStepByStepKeepsEachStepsTime() throws Exception {
        // Bluetooth is turned on, location permissions are granted and GPS is enabled before
        // pairing, so the pairing and cooking paths find all of them ready.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        String session = cook();
        // a machine step with speed only, then a heated one
        String id = new JsonParser().parse(call(session, "POST", "recipe.json", form("recipes_lang[label]", "Lentil mash",
                "recipes[quadatec_recipe_group_id]", "3", "recipes[language_id]", "105", "recipes[servings]", "2", "recipes[quick_publish]", "1",
                "ingredients[0][amount]", "250", "ingredients[0][quadatec_measuring_unit_id]", "1", "ingredients[0][quadatec_ingredient]", "Lentils",
                "recipe_steps[0][is_machine_step]", "1", "recipe_steps[0][speed]", "3", "recipe_steps[0][time]", "00:10",
                "recipe_steps[1][is_machine_step]", "1", "recipe_steps[1][speed]", "1", "recipe_steps[1][temperature]", "100", "recipe_steps[1][time]", "03:00")))
                .getAsJsonObject().getAsJsonObject("data").get("quadatec_recipe_id").getAsString();
        // This recipe has no ingredients and no steps, only the required recipe fields.
        String stepless = new JsonParser().parse(call(session, "POST", "recipe.json", form("recipes_lang[label]", "Lentils to go",
                "recipes[quadatec_recipe_group_id]", "3", "recipes[language_id]", "105", "recipes[servings]", "2", "recipes[quick_publish]", "1")))
                .getAsJsonObject().getAsJsonObject("data").get("quadatec_recipe_id").getAsString();
        try {
            MainActivity main = AppRule.logIn(COOK, COOK_PASSWORD);
            MachineTest.pair(main);
            // The connect status must be true before cooking, or the cooking button has no machine
            // to drive.
            assertTrue(SC400BleManager.getInstance().getConnectStatus());
            // a recipe without steps has nothing to cook
            RecipeDetailActivity detail = openOwnRecipe(main, "Lentils to go");
            click(detail, R.id.img_recipeDetailOwnerCooking);
            // The first tap on the cooking button opens the warning screen. The second tap, after
            // the warning is confirmed, is the one tested.
            WarningActivity warning = AppRule.follow(detail, WarningActivity.class);
            ((CheckBox) warning.findViewById(R.id.checkbox_warning)).setChecked(true);
            click(warning, R.id.btn_warning);
            click(detail, R.id.img_recipeDetailOwnerCooking);
            // A work state of 0 after the second tap means the stepless recipe did not start the
            // machine.
            assertEquals(0, Machine.getDefault().getWorkState());
            detail.finish();

            detail = openOwnRecipe(main, "Lentil mash");
            click(detail, R.id.img_recipeDetailOwnerCooking);
            // The cooking panel opens on the first step, showing its 10 seconds.
            assertEquals("00:00:10", text(detail, R.id.tv_recipeDetailCookingCenterTime));
            click(detail, R.id.img_recipe_cooking_start);
            // After 1.5 seconds the start command has reached the machine, which reports work
            // state 1.
            AppRule.pass(1_500);
            assertEquals(1, Machine.getDefault().getWorkState());

            // while it runs, the next step is shown and given one second more: that step keeps it
            click(detail, R.id.img_recipe_cooking_next_step);
            assertEquals("00:03:00", text(detail, R.id.tv_recipeDetailCookingCenterTime));
            // Tapping the shown time opens the parameter dialog, which edits the step currently
            // shown.
            click(detail, R.id.tv_recipeDetailCookingCenterTime);
            Dialog params = (Dialog) field(detail, "mCookingParamEditDialog");
            click(params, R.id.img_preset_time_add);
            // One press of the add button adds one second, taking 180 to 181 seconds.
            assertEquals("00:03:01", text(detail, R.id.tv_recipeDetailCookingCenterTime));
            params.dismiss();
            click(detail, R.id.img_recipe_cooking_pre_step);
            // Going back to the running first step and letting 12 seconds pass outlasts its 10
            // seconds. The machine then stops with work state 0, and the panel shows the edited
            // second step.
            AppRule.pass(12_000);
            assertEquals(0, Machine.getDefault().getWorkState());
            assertEquals("00:03:01", text(detail, R.id.tv_recipeDetailCookingCenterTime));
            click(detail, R.id.img_recipe_cooking_start);
            AppRule.pass(100);
            // Starting the second step sends its edited time, so the machine's timer is 3 × 60 + 1
            // = 181 seconds.
            assertEquals(181, Machine.getDefault().getTimer());
        } finally {
            // Both recipes are deleted even when the test fails, so the cook's own lists stay as
            // other tests expect.
            call(session, "DELETE", "recipe.json?quadatec_recipe_id=" + id, null);
            call(session, "DELETE", "recipe.json?quadatec_recipe_id=" + stepless, null);
        }
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void filterBecomesQueryOfItsSetFields() throws Exception {
        // Seven constructor arguments are null, five hold values, and the empty string is one of
        // the five that are set.
        RecipeFilter filter = new RecipeFilter(null, null, null, null, "", null, null, "3", "Vegetarian", "en", null, "Soups", null);
        filter.setGroupsId("2");
        // Only the set fields become query entries. Null fields are dropped, but the empty string
        // stays, which is why my_recipes maps to "".
        Map<String, String> query = CommonUtils.objectToMapWithoutNull(filter);
        // The expected map has six entries: the five non-null constructor values plus groupsId set
        // afterwards.
        Map<String, String> expected = form("my_recipes", "", "rating", "3", "tags", "Vegetarian", "language", "en",
                "groups", "Soups", "groupsId", "2");
        assertEquals(expected, query);
        // A null filter gives a null map, not an empty one.
        assertNull(CommonUtils.objectToMapWithoutNull(null));
    }

    @Test
    public void offlineFileReadsBackOnlyWithItsSerial() {
        String json = "{\"quadatec_recipe_id\":\"7\",\"label\":\"Soup\"}";
        String stored = CommonUtils.encryptString(json, SERIAL);
        assertFalse(stored.contains("Soup"));
        // Decrypting still works after the newlines are removed from the stored text, so line
        // breaks in the stored form do not matter.
        assertEquals(json, CommonUtils.decryptString(stored.replace("\n", ""), SERIAL));
        // Decrypting with a different serial returns null instead of garbled text.
        assertNull(CommonUtils.decryptString(stored, "07085000001"));
        assertEquals("Soup", CommonUtils.getRecipeDetailEntityFromJson(CommonUtils.decryptString(stored, SERIAL)).getLabel());
        // Encryption refuses the key "short" and returns null.
        assertNull(CommonUtils.encryptString(json, "short"));
    }

    @Test
    public void countsFromDetail() {
        RecipeDetailEntity d = CommonUtils.getRecipeDetailEntityFromJson("{\"quadatec_recipe_id\":\"1\",\"label\":\"Soup\","
                + "\"rating\":{\"recipe_rating_raw\":4.33,\"recipe_rating_count\":\"3\",\"recipe_rating_ceil\":\"5\"},"
                + "\"downloads\":[{\"country\":\"IT\",\"count\":3},{\"country\":\"DE\",\"count\":2}],"
                + "\"ingredients\":[{\"calories\":\"208\"},{\"calories\":\"40\"},{}],\"other_preparation_time\":\"00:10:00\"}");
        // Both download helpers add up the per-country counts, 3 + 2 = 5.
        assertEquals(5, CommonUtils.getDownloadCounts(d.getDownloads()));
        assertEquals(5, CommonUtils.getDownloadsFromDownloadsBeans(d.getDownloads()));
        // Calories are added per ingredient, with an ingredient that has no calories counted as
        // nothing: 208 + 40 = 248.
        assertEquals(248, CommonUtils.getCaloriesFromRecipeIngredients(d.getIngredients()));
        RecipeEntity row = CommonUtils.deepCopyRecipeEntity(RuntimeEnvironment.getApplication(), d);
        // The row's rating is copied from recipe_rating_ceil ("5"), not from the raw 4.33.
        assertEquals("5", row.getRating());
        assertEquals("5", row.getDownloads());
        assertEquals("248", row.getCalories());
        // A null ingredient list gives 0 calories instead of throwing.
        assertEquals(0, CommonUtils.getCaloriesFromRecipeIngredients(null));
        assertNotNull(row);
    }
}
