package com.quadatec.smartme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadatec.smartme.view.activity.CreateRecipeOtherActivity;
import com.quadatec.smartme.view.activity.LoginActivity;
import com.quadatec.smartme.view.activity.MainActivity;
import com.quadatec.smartme.view.activity.MyQuadaTecActivity;
import com.quadatec.smartme.view.activity.QueryResultActivity;
import com.quadatec.smartme.view.activity.RecipeDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 29-34: create, edit, convert and cook a recipe, the shopping list, ingredients and tools. */
@RunWith(RobolectricTestRunner.class)
public class RecipeJobsTest {
    static final String SERIAL = "0709512345";

    @Rule
    public AppRule app = new AppRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void createRecipeFromTheCreateTab() throws Exception {
        MainActivity main = login();
        click(main, R.id.img_createRecipe);
        AppRule.pass(100);
        if (text(main, R.id.tv_createRecipeSn).isEmpty()) {
            click(main, R.id.cl_createRecipesSn);
            pick(0);
        }
        assertEquals(SERIAL, text(main, R.id.tv_createRecipeSn));

        // photo: the gallery answers with a picture, the crop writes its output
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.cb_createRecipeBanner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pickIntent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pickIntent.intent.getAction());
        File picked = jpeg(new File(main.getCacheDir(), "gallery.jpg"));
        shadowOf(main).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra("output");
        jpeg(new File(output.getPath()));
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // the form's harmless mistakes: no name, then no category
        click(main, R.id.btnView_createRecipe);
        assertEquals(main.getString(R.string.edit_a_recipe_name), toast());
        String name = "Pumpkin bowl " + System.nanoTime();
        ((EditText) main.findViewById(R.id.edt_createRecipeName)).setText(name);
        click(main, R.id.btnView_createRecipe);
        assertEquals(main.getString(R.string.please_select_category), toast());

        click(main, R.id.cl_createRecipesCategory);
        answer(main, QueryResultActivity.class, a -> clickRow(a, R.id.rv_queryResult, "Soups"));
        click(main, R.id.cl_createRecipesLanguage);
        answer(main, QueryResultActivity.class, a -> clickRow(a, R.id.rv_queryResult, "English"));
        click(main, R.id.cl_createRecipesAdvice);
        answer(main, CreateRecipeOtherActivity.class, a -> {
            clickRow(a, R.id.rv_tags, "Vegetarian");
            ((EditText) a.findViewById(R.id.edt_adviceContent)).setText("Serve warm");
            click(a, R.id.bar_rightText);
        });
        click(main, R.id.cl_createRecipesTools);
        answer(main, CreateRecipeOtherActivity.class, a -> {
            RecyclerView tools = a.findViewById(R.id.rv_tools);
            at(tools, 0).findViewById(R.id.checkbox_toolItem).performClick();
            click(a, R.id.bar_rightText);
        });
        click(main, R.id.cl_createRecipesServing);
        pick(4);
        click(main, R.id.cl_createRecipesPreparationTime);
        pickTime(0, 15, 0);

        RecyclerView ingredients = main.findViewById(R.id.srv_createIngredient);
        ingredient(main, ingredients, 0, "Pumpkin", "500", "120");
        click(main, R.id.img_createRecipeAddIngredient);
        AppRule.pass(100);
        ingredient(main, ingredients, 1, "Onion", "1/2", "20");
        assertEquals("140", text(main, R.id.tv_createRecipeCalories));

        RecyclerView steps = main.findViewById(R.id.srv_createStep);
        ((View) at(steps, 0).findViewById(R.id.cl_step_item).getParent()).performClick();
        pick(0);
        AppRule.pass(100);

        click(at(steps, 0), R.id.tv_machStepTemperature);
        pick(12);
        click(at(steps, 0), R.id.tv_machStepSpeed);
        pick(2);
        click(at(steps, 0), R.id.tv_machStepTime);
        pickTime(0, 2, 30);
        type(at(steps, 0).findViewById(R.id.edt_stepMachContent), "Cook the pumpkin");
        click(main, R.id.img_createRecipeAddStep);
        AppRule.pass(100);
        ((View) at(steps, 1).findViewById(R.id.cl_step_item).getParent()).performClick();
        pick(1);
        AppRule.pass(100);
        type(at(steps, 1).findViewById(R.id.edt_stepPreContent), "Blend and serve");

        click(main, R.id.rl_createRecipe_1);
        click(main, R.id.btnView_createRecipe);
        AppRule.waitFor("created", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_commonDialogCenter) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commonDialogCenter).performClick();
        RecipeDetailActivity detail = AppRule.follow(main, RecipeDetailActivity.class);
        AppRule.waitFor("detail", () -> AppRule.texts(detail).contains(name));
        List<String> texts = AppRule.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Pumpkin", "Onion", "Serve warm", "140 kcal",
                "00:02:30", "100℃", "Cook the pumpkin", "Blend and serve")));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs demo in through LoginActivity and adds the SC400 serial through My machines, as a new user does. */
    static MainActivity login() throws Exception {
        LoginActivity login = AppRule.launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_loginUser)).setText("demo");
        ((EditText) login.findViewById(R.id.edt_loginPassword)).setText("demo1234");
        click(login, R.id.btnView_login);
        AppRule.waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = AppRule.follow(login, MainActivity.class);
        click(main, R.id.img_me);
        AppRule.pass(100);
        click(main, R.id.rl_myQuadatec);
        MyQuadaTecActivity machines = AppRule.follow(main, MyQuadaTecActivity.class);
        ((EditText) machines.findViewById(R.id.edt_mysupercookSN)).setText(SERIAL);
        click(machines, R.id.img_sn_save);
        Application application = (Application) main.getApplication();
        AppRule.waitFor("serial", () -> application.getUserSerialNumbers() != null
                && application.getUserSerialNumbers().stream().anyMatch(s -> s.getSerial().equals(SERIAL)));
        machines.finish();
        click(main, R.id.img_home);
        AppRule.pass(100);
        return main;
    }

    /** A tap, then the looper runs (ButterKnife takes one tap per looper turn). */
    static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        AppRule.pass(100);
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks entry `index` in the open option picker and confirms it. */
    static void pick(int index) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRule.pass(100);
    }

    /** Turns the open time picker to h:m:s (its shown columns, left to right) and confirms it. */
    static void pickTime(int... values) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> pickers = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, pickers);
        for (int i = 0; i < pickers.size(); i++) {
            pickers.get(i).setValue(values[values.length - pickers.size() + i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRule.pass(100);
    }

    static <T> void collect(View view, Class<T> cls, List<T> out) {
        if (cls.isInstance(view)) out.add(cls.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), cls, out);
        }
    }

    /** Types into an edit field as a person does: focus first, then text. */
    static void type(View field, String value) {
        field.requestFocus();
        ((EditText) field).setText(value);
    }

    static void ingredient(MainActivity main, RecyclerView list, int row, String name, String amount, String calories) {
        View item = at(list, row);
        type(item.findViewById(R.id.edt_ingredientItem), name);
        type(item.findViewById(R.id.edt_quantityItem), amount);
        type(item.findViewById(R.id.edt_caloriesItem), calories);
        click(item, R.id.cl_unitItem);
        pick(0);
    }

    /** Answers an activity the screen started for a result: runs it, lets the person act, returns its result. */
    static <T extends Activity> void answer(Activity from, Class<T> cls, Consumer<T> act) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        T activity = AppRule.launch(cls, started.intent);
        AppRule.pass(100);
        act.accept(activity);
        assertTrue(activity.isFinishing());
        shadowOf(from).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        AppRule.pass(100);
    }

    /** Clicks the row of a list that shows the text, once the list has it. */
    static void clickRow(Activity activity, int listId, String label) {
        try {
            AppRule.waitFor(label, () -> row(activity.findViewById(listId), label) != null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        row(activity.findViewById(listId), label).performClick();
    }

    static View at(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(RecyclerView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<TextView> views = new java.util.ArrayList<>();
            collect(list.getChildAt(i), TextView.class, views);
            for (TextView view : views) {
                if (view.getText().toString().equals(label)) return view instanceof android.widget.CompoundButton ? view : list.getChildAt(i);
            }
        }
        return null;
    }

    static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFE07B39);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
