/*
 * End-to-end Robolectric tests drive the app's recipe screens (creating, editing, converting,
 * cooking, the shopping list and the ingredients view) against the local backend and machine that
 * AppRule resets for each test, plus three checks that call the recipe-body and servings code
 * directly. Most tests start with login(), which registers SERIAL, then ownRecipe() creates a
 * recipe over the network and openDetail() opens it. Time only moves when a helper advances the
 * main looper's clock: click and pick pass 100 ms, and live passes many 20 ms steps. The dialog
 * helpers read Robolectric's latest dialog, so each must come right after the tap that opened it.
 */
package com.quadatec.smartme;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.view.MotionEvent;
import com.quadatec.smartme.adapter.RecipeIngredientAdapter;
import com.quadatec.smartme.adapter.RecipeStepAdapter;
import com.quadatec.smartme.ble.SC400BleManager;
import com.quadatec.smartme.common.CommonUtils;
import com.quadatec.smartme.entity.BaseResponse;
import com.quadatec.smartme.entity.RecipeDetailEntity;
import com.quadatec.smartme.entity.TagEntity;
import com.quadatec.smartme.entity.ToolEntity;
import com.quadatec.smartme.model.impl.CreateRecipeImpl;
import com.quadatec.smartme.view.activity.EditRecipeActivity;
import com.quadatec.smartme.view.activity.IngredientsActivity;
import com.quadatec.smartme.view.activity.ScaleActivity;
import com.quadatec.smartme.view.activity.TemperatureActivity;
import com.quadatec.smartme.view.activity.WarningActivity;
import standin.machine.Machine;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadatec.smartme.view.activity.CreateRecipeOtherActivity;
import com.quadatec.smartme.view.activity.MainActivity;
import com.quadatec.smartme.view.activity.MyQuadaTecActivity;
import com.quadatec.smartme.view.activity.PairingBTActivity;
import com.quadatec.smartme.view.activity.QueryResultActivity;
import com.quadatec.smartme.view.activity.RecipeDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.Consumer;

import static com.quadatec.smartme.AppRule.text;
import static com.quadatec.smartme.AppRule.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create, edit, convert and cook a recipe, the shopping list, ingredients and tools. */
@RunWith(RobolectricTestRunner.class)
public class CookbookTest {
    /**
     * The machine serial that login() registers through My machines; the create tab is expected to
     * show it, and ownRecipe() sends it with every recipe it makes.
     */
    static final String SERIAL = "0709512345";

    /**
     * Before each test the rule restarts the backend with its starting data and resets the
     * machine, the Bluetooth link and the preferences singleton; after each test it finishes and
     * destroys every launched activity.
     */
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void createRecipeFromTheCreateTab() throws Exception {
        MainActivity main = openCreateTab();
        assertEquals(SERIAL, text(main, R.id.tv_createRecipeSn));

        // photos: a crop left with back adds none; then two, the second crop answering with its content: uri
        addPicture(main, R.id.cb_createRecipeBanner, Activity.RESULT_CANCELED, null, 0);
        // Only a cancelled crop has happened so far, so submitting now is refused with the
        // add-a-picture toast.
        click(main, R.id.btnView_createRecipe);
        assertEquals(main.getString(R.string.add_a_recipe_picture), toast());
        // With no data in the crop's answer, the app must take the picture from the output file it
        // named; the bytes are kept to compare by hash with what the backend stores.
        byte[] first = addPicture(main, R.id.cb_createRecipeBanner, Activity.RESULT_OK, null, 0xFFE07B39);
        // Without the pause, both crops would get the same output name and the second picture
        // would land on the first one's file.
        Thread.sleep(1100); // the crop names its output by the second
        // This crop also answers with a content: uri in its data, which the app must handle as
        // well as the plain output file.
        byte[] second = addPicture(main, R.id.cb_createRecipeBanner, Activity.RESULT_OK, Uri.parse("content://media/external/images/media/41"), 0xFF3979E0);

        // the form's harmless mistakes: no name, then no category
        click(main, R.id.btnView_createRecipe);
        assertEquals(main.getString(R.string.edit_a_recipe_name), toast());
        // The nanoTime suffix makes the name unique, so the wait on the detail's texts can only
        // match this recipe.
        String name = "Pumpkin bowl " + System.nanoTime();
        ((EditText) main.findViewById(R.id.edt_createRecipeName)).setText(name);
        click(main, R.id.btnView_createRecipe);
        assertEquals(main.getString(R.string.please_select_category), toast());

        // Category and language each open a QueryResultActivity for a result; answer() runs it,
        // clicks the row and hands its result back to the create screen.
        click(main, R.id.cl_createRecipesCategory);
        answer(main, QueryResultActivity.class, a -> clickRow(a, R.id.rv_queryResult, "Soups"));
        click(main, R.id.cl_createRecipesLanguage);
        answer(main, QueryResultActivity.class, a -> clickRow(a, R.id.rv_queryResult, "English"));
        click(main, R.id.cl_createRecipesAdvice);
        // The advice screen takes a tag and a text and returns them when the bar's right text is
        // tapped; the detail must later show "Serve warm".
        answer(main, CreateRecipeOtherActivity.class, a -> {
            clickRow(a, R.id.rv_tags, "Vegetarian");
            ((EditText) a.findViewById(R.id.edt_adviceContent)).setText("Serve warm");
            click(a, R.id.bar_rightText);
        });
        click(main, R.id.cl_createRecipesTools);
        answer(main, CreateRecipeOtherActivity.class, a -> {
            RecyclerView tools = a.findViewById(R.id.rv_tools);
            // Checks the first tool, which the rebinding below must keep per tool rather than per
            // row view.
            at(tools, 0).findViewById(R.id.checkbox_toolItem).performClick();
            // the checked row's view, bound again to a tool not chosen, shows it unchecked
            RecyclerView.ViewHolder checked = tools.findViewHolderForAdapterPosition(0);
            tools.getAdapter().onBindViewHolder(checked, 1);
            assertFalse(((CheckBox) checked.itemView.findViewById(R.id.checkbox_toolItem)).isChecked());
            // Binding the same holder back to position 0 shows it checked again, so the check
            // state comes from the chosen tools and not from the recycled view.
            tools.getAdapter().onBindViewHolder(checked, 0);
            assertTrue(((CheckBox) checked.itemView.findViewById(R.id.checkbox_toolItem)).isChecked());
            click(a, R.id.bar_rightText);
        });
        click(main, R.id.cl_createRecipesServing);
        // Servings come from entry index 4 of the option picker.
        pick(4);
        click(main, R.id.cl_createRecipesPreparationTime);
        // Three values for hours, minutes and seconds; pickTime uses only as many as the dialog
        // has columns, counted from the right.
        pickTime(0, 15, 0);

        RecyclerView ingredients = main.findViewById(R.id.srv_createIngredient);
        // Row 0 exists without tapping add; its 120 kcal starts the calorie total.
        ingredient(main, ingredients, 0, "Pumpkin", "500", "120");
        click(main, R.id.img_createRecipeAddIngredient);
        // The new row must be laid out before at() can fetch its holder for position 1.
        AppRule.pass(100);
        ingredient(main, ingredients, 1, "Onion", "1/2", "20");
        // The screen sums each row's calorie field: 120 + 20 = 140.
        assertEquals("140", text(main, R.id.tv_createRecipeCalories));
        // the first row, bound again when the second was added, keeps one watcher per field
        for (int id : new int[]{R.id.edt_ingredientItem, R.id.edt_quantityItem, R.id.edt_caloriesItem}) {
            assertEquals(1, watchers(at(ingredients, 0).findViewById(id)));
        }

        RecyclerView steps = main.findViewById(R.id.srv_createStep);
        ((View) at(steps, 0).findViewById(R.id.cl_step_item).getParent()).performClick();
        // Entry 0 of the step-type picker makes a machine step, the one with temperature, speed
        // and time fields used below.
        pick(0);
        AppRule.pass(100);

        click(at(steps, 0), R.id.tv_machStepTemperature);
        // Temperature entry 12 is shown on the detail as 100℃.
        pick(12);
        click(at(steps, 0), R.id.tv_machStepSpeed);
        pick(2);
        click(at(steps, 0), R.id.tv_machStepTime);
        // Two minutes thirty, shown on the detail as 00:02:30.
        pickTime(0, 2, 30);
        type(at(steps, 0).findViewById(R.id.edt_stepMachContent), "Cook the pumpkin");
        click(main, R.id.img_createRecipeAddStep);
        AppRule.pass(100);
        ((View) at(steps, 1).findViewById(R.id.cl_step_item).getParent()).performClick();
        // Entry 1 makes the second step a preparation step, the one with the edt_stepPreContent
        // field.
        pick(1);
        AppRule.pass(100);
        type(at(steps, 1).findViewById(R.id.edt_stepPreContent), "Blend and serve");
        // both steps, bound again, keep one watcher each
        for (int i = 0; i < 2; i++) {
            // Rebinding both holders as a recycle would, to check that binding does not add a
            // second watcher.
            steps.getAdapter().bindViewHolder(steps.findViewHolderForAdapterPosition(i), i);
        }
        assertEquals(1, watchers(at(steps, 0).findViewById(R.id.edt_stepMachContent)));
        assertEquals(1, watchers(at(steps, 1).findViewById(R.id.edt_stepPreContent)));

        // Both create tests and the edit tests tap this before submitting.
        click(main, R.id.rl_createRecipe_1);
        click(main, R.id.btnView_createRecipe);
        // Creation runs over the network, so the looper keeps running until the success dialog
        // with its centre option shows.
        AppRule.waitFor("created", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_commonDialogCenter) != null);
        // The centre option starts the new recipe's detail, which follow() then launches.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commonDialogCenter).performClick();
        RecipeDetailActivity detail = AppRule.follow(main, RecipeDetailActivity.class);
        // The detail loads asynchronously; its texts contain the name only once the recipe has
        // arrived.
        AppRule.waitFor("detail", () -> AppRule.texts(detail).contains(name));
        List<String> texts = AppRule.texts(detail);
        // 140 kcal is the summed calories, 00:02:30 the picked time and 100℃ temperature entry 12.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Pumpkin", "Onion", "Serve warm", "140 kcal",
                "00:02:30", "100℃", "Cook the pumpkin", "Blend and serve")));
        // made for the chosen serial's machine only
        assertEquals("SC400 Kitchen Machine", text(detail, R.id.tv_recipeDetailSuitableFor));
        // each picture is stored once: the first is the recipe's picture, the second is added to it
        String session = RecipeTest.signIn("demo", "demo1234");
        // The detail's intent carries the new recipe's id, used to ask the backend for its
        // pictures.
        String id = detail.getIntent().getStringExtra("intent.extra.recipe.id");
        // The second picture is sent after the recipe is saved, so the test waits until its hash
        // shows up on the backend.
        AppRule.waitFor("second picture", () -> storedPictures(session, id).contains(java.util.Arrays.hashCode(second)));
        // Exactly two pictures, in this order: a picture sent twice would show up here as a third
        // entry.
        assertEquals(java.util.Arrays.asList(java.util.Arrays.hashCode(first), java.util.Arrays.hashCode(second)), storedPictures(session, id));
    }

    /** Logs in and opens the create tab with a serial chosen. */
    private MainActivity openCreateTab() throws Exception {
        MainActivity main = login();
        click(main, R.id.img_createRecipe);
        AppRule.pass(100);
        // The create tab may already show the serial; only when it is empty is entry 0 picked from
        // the serial list, which after login() holds SERIAL.
        if (text(main, R.id.tv_createRecipeSn).isEmpty()) {
            click(main, R.id.cl_createRecipesSn);
            pick(0);
        }
        return main;
    }

    @Test
    public void aPictureThatFailsToUploadIsReported() throws Exception {
        MainActivity main = openCreateTab();
        addPicture(main, R.id.cb_createRecipeBanner, Activity.RESULT_OK, null, 0xFFE07B39);
        Thread.sleep(1100); // the crop names its output by the second
        addPicture(main, R.id.cb_createRecipeBanner, Activity.RESULT_OK, null, 0xFF3979E0);
        String name = "Bowl" + System.nanoTime();
        ((EditText) main.findViewById(R.id.edt_createRecipeName)).setText(name);
        click(main, R.id.cl_createRecipesCategory);
        answer(main, QueryResultActivity.class, a -> clickRow(a, R.id.rv_queryResult, "Soups"));
        click(main, R.id.cl_createRecipesLanguage);
        answer(main, QueryResultActivity.class, a -> clickRow(a, R.id.rv_queryResult, "English"));
        click(main, R.id.cl_createRecipesServing);
        pick(4);
        click(main, R.id.cl_createRecipesPreparationTime);
        pickTime(0, 15, 0);
        click(main, R.id.rl_createRecipe_1);
        // the network goes once the recipe is saved, before its second picture is sent
        main.findViewById(R.id.btnView_createRecipe).performClick();
        String session = RecipeTest.signIn("demo", "demo1234");
        // Polls the backend's search in a separate session up to 250 times, 20 ms apart (about 5
        // s), until the saved recipe shows up.
        for (int i = 0; i < 250 && !RecipeTest.call(session, "GET", "recipes.json?my_recipes=&keywords_recipe=" + name, null).contains(name); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        // From here every request to the backend's address fails as it would without a network.
        AppRule.stopBackend();
        // toasts() reads every toast shown so far, so the network-error toast is found even if
        // another toast followed it.
        AppRule.waitFor("told", () -> toasts().contains(main.getString(R.string.internet_error)));
    }

    @Test
    public void editRecipeReachesTheBackend() throws Exception {
        MainActivity main = login();
        // A fresh recipe of the user's, made by ownRecipe(), so it is the owner's view with its
        // edit button.
        RecipeDetailActivity detail = openDetail(main, ownRecipe(main, "Soup to edit " + System.nanoTime()));
        click(detail, R.id.img_recipeDetailOwnerEdit);
        EditRecipeActivity edit = AppRule.follow(detail, EditRecipeActivity.class);
        // Half a second on the clock lets the edit screen load the recipe before its fields are
        // changed.
        AppRule.pass(500);
        String name = "Edited soup " + System.nanoTime();
        ((EditText) edit.findViewById(R.id.edt_editRecipeName)).setText(name);
        // Row 0 of the edit screen's steps is the recipe's 60 s machine step.
        type(at(edit.findViewById(R.id.srv_editStep), 0).findViewById(R.id.edt_stepMachContent), "Stir well");
        // a crop left with back adds no picture
        addPicture(edit, R.id.cb_editRecipeBanner, Activity.RESULT_CANCELED, null, 0);
        click(edit, R.id.rl_editRecipe_1);
        click(edit, R.id.btnView_editRecipe);
        AppRule.waitFor("saved", () -> {
            // Intents with no component are not app screens (AppRule.started() treats the
            // permission screen so); such an intent is taken off the queue so the next one can be
            // seen.
            Intent next = shadowOf(edit).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) shadowOf(edit).getNextStartedActivity(); // not a screen
            return next != null && next.getComponent() != null;
        });
        // The saved recipe's detail must show the new name and the changed step text.
        RecipeDetailActivity saved = AppRule.follow(edit, RecipeDetailActivity.class);
        AppRule.waitFor("saved detail", () -> AppRule.texts(saved).contains(name));
        assertTrue(AppRule.texts(saved).contains("Stir well"));
    }

    @Test
    public void editRecipeWithoutPictureIsSaved() throws Exception {
        MainActivity main = login();
        // The recipe is sent without an image file, so the edit starts from a recipe with no
        // picture.
        RecipeDetailActivity detail = openDetail(main, ownRecipe(main, "Soup without picture " + System.nanoTime(), false));
        click(detail, R.id.img_recipeDetailOwnerEdit);
        EditRecipeActivity edit = AppRule.follow(detail, EditRecipeActivity.class);
        AppRule.pass(500);
        String name = "Edited soup " + System.nanoTime();
        ((EditText) edit.findViewById(R.id.edt_editRecipeName)).setText(name);
        click(edit, R.id.rl_editRecipe_1);
        click(edit, R.id.btnView_editRecipe);
        AppRule.waitFor("saved", () -> AppRule.started(edit));
        RecipeDetailActivity saved = AppRule.follow(edit, RecipeDetailActivity.class);
        AppRule.waitFor("saved detail", () -> AppRule.texts(saved).contains(name));
        // No progress dialog may remain showing once a picture-less recipe is saved.
        assertFalse(loading());
    }

    @Test
    public void convertServingsMakesANewScaledRecipe() throws Exception {
        MainActivity main = login();
        String name = "Soup to convert " + System.nanoTime();
        RecipeDetailActivity detail = openDetail(main, ownRecipe(main, name));
        click(detail, R.id.img_recipeDetailConvert); // first choice: one serving more, 4 -> 5
        EditRecipeActivity convert = AppRule.follow(detail, EditRecipeActivity.class);
        AppRule.pass(500);
        // The convert screen opens with 5 servings, one more than the recipe's 4.
        assertEquals("5", text(convert, R.id.tv_editRecipeServing));
        // As on the create tab, the serial is picked only when none is shown.
        if (text(convert, R.id.tv_editRecipeSn).isEmpty()) {
            click(convert, R.id.cl_editRecipesSn);
            pick(0);
        }
        click(convert, R.id.rl_editRecipe_1);
        click(convert, R.id.btnView_editRecipe);
        AppRule.waitFor("converted", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_commonDialogCenter) != null);
        // The progress dialog must be closed by the time the success dialog shows.
        assertFalse(loading());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commonDialogCenter).performClick();
        RecipeDetailActivity converted = AppRule.follow(convert, RecipeDetailActivity.class);
        AppRule.waitFor("converted detail", () -> AppRule.texts(converted).contains(name));
        // Converting keeps the original and saves a copy, so the new detail's id differs from the
        // old one.
        assertEquals(false, converted.getIntent().getStringExtra("intent.extra.recipe.id").equals(detail.getIntent().getStringExtra("intent.extra.recipe.id")));
        // 500 g and 2 pieces for 4 servings become 625 g and 2.5 pieces for 5; the machine step's 60 s become 63 s
        List<String> texts = AppRule.texts(converted);
        // Amounts scale by 5/4: 500 g × 1.25 = 625.0 g and 2 × 1.25 = 2.5 pcs; the heated step
        // grows 5 % for the one serving added, 60 s × 1.05 = 63 s.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("5 people", "625.0g", "2.5pcs", "00:01:03")));
    }

    @Test
    public void cookARecipeStepByStep() throws Exception {
        MainActivity main = login();
        RecipeDetailActivity detail = openDetail(main, ownRecipe(main, "Soup to cook " + System.nanoTime()));
        // running animations draw frame after frame: let each frame take its time on the clock
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        // Bluetooth and the GPS provider are switched on so that the pairing screen goes ahead
        // with its scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((android.location.LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // Started with the add-pairing action, as the app starts it to add a machine.
        PairingBTActivity pairing = AppRule.launch(PairingBTActivity.class,
                new Intent(main, PairingBTActivity.class).setAction("com.redbee.sc400.action.ACTION_BLE_PAIRING_ADD"));
        click(pairing, R.id.btnView_pairingBT);
        // Eleven seconds in 20 ms steps let the scan find the machine and list it under its
        // default name.
        live(11000);
        clickRow(pairing, R.id.rv_quadatecBTList, Machine.DEFAULT_NAME);
        live(3000);
        Machine machine = Machine.getDefault();
        // The machine counts itself paired and the app's Bluetooth manager counts itself
        // connected.
        assertTrue(machine.isPaired() && SC400BleManager.getInstance().getConnectStatus());

        click(detail, R.id.img_recipeDetailOwnerCooking);
        // The first cooking tap opens the warning; once it is agreed to, the second tap enters
        // cooking mode on the detail.
        WarningActivity warning = AppRule.follow(detail, WarningActivity.class);
        click(warning, R.id.checkbox_warning);
        click(warning, R.id.btn_warning);
        click(detail, R.id.img_recipeDetailOwnerCooking);
        // Cooking starts at step 1 of the recipe's two steps, showing the machine step's 60 s.
        assertEquals("1", text(detail, R.id.tv_recipeDetailCurrentStep));
        assertEquals("2", text(detail, R.id.tv_recipeDetailTotalStep));
        assertEquals("00:01:00", text(detail, R.id.tv_recipeDetailCookingCenterTime));

        // start sends the step: 100 C is level 12, speed 2, 60 s
        click(detail, R.id.img_recipe_cooking_start);
        live(100);
        // The machine's work state is 1 after start here and 0 after stop below; it also holds
        // temperature level 12, speed 2 and 60 s.
        assertEquals(1, machine.getWorkState());
        assertEquals(12, machine.getTempLevel());
        assertEquals(2, machine.getSpeed());
        assertEquals(60, machine.getTimer());
        // adjust while cooking: one speed level down reaches the machine; beyond 4 with heat is refused
        click(detail, R.id.tv_recipeDetailCookingCenterSpeed);
        Dialog params = ShadowDialog.getLatestDialog();
        // Speed 2 down to 1, sent to the machine and shown on the detail.
        params.findViewById(R.id.img_preset_speed_cut).performClick();
        live(100);
        assertEquals(1, machine.getSpeed());
        assertEquals("1", text(detail, R.id.tv_recipeDetailCookingCenterSpeed));
        // Temperature level 12 down to 11.
        params.findViewById(R.id.img_preset_temp_cut).performClick();
        live(100);
        assertEquals(11, machine.getTempLevel());
        // The time only has to grow; the size of one step is not checked.
        params.findViewById(R.id.img_preset_time_add).performClick();
        live(100);
        assertTrue(machine.getTimer() > 60);
        params.dismiss();
        // stop, then direction can be changed while idle
        click(detail, R.id.img_recipe_cooking_start);
        live(100);
        assertEquals(0, machine.getWorkState());
        assertEquals("1", text(detail, R.id.tv_recipeDetailCurrentStep));
        click(detail, R.id.tv_recipeDetailCookingCenterSpeed);
        // Direction is changed while the machine is idle, then shown running counter-clockwise
        // once started.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_preset_ccw).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        live(100);
        // the step runs to its end on the machine and the screen moves on to the next step
        click(detail, R.id.img_recipe_cooking_start);
        live(100);
        assertEquals(1, machine.getWorkState());
        assertTrue(machine.isCcw());
        // 130 s in 6500 looper steps of 20 ms outlasts the step's time, even after the time was
        // raised above 60 s, so the machine finishes it by itself.
        live(130_000);
        assertEquals(0, machine.getWorkState());
        assertEquals("2", text(detail, R.id.tv_recipeDetailCurrentStep));
        // Step 2 is the recipe's preparation step, titled as such.
        assertEquals(detail.getString(R.string.preparation_step), text(detail, R.id.tv_recipeDetailStepTitle));
        // the scale, thermometer and ingredients buttons open their screens
        click(detail, R.id.img_recipeDetailCookingCenterSteelyard);
        assertEquals(ScaleActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        click(detail, R.id.img_recipeDetailCookingCenterThermometer);
        // The thermometer screen alone is started for a result, so it is read from a different
        // queue than the other two.
        assertEquals(TemperatureActivity.class.getName(), shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(detail, R.id.img_recipeDetailCookingCenterIngredients);
        assertEquals(IngredientsActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shoppingListFromTheDetail() throws Exception {
        MainActivity main = login();
        String name = "Soup to shop " + System.nanoTime();
        RecipeDetailActivity detail = openDetail(main, ownRecipe(main, name));
        // Adds the recipe's ingredients to the shopping list; finishing the detail brings the main
        // screen back in front.
        click(detail, R.id.btnView_recipeDetailToShoppingCart);
        detail.finish();
        click(main, R.id.img_shopping);
        assertEquals(name, text(main, R.id.tv_shoppingTitle));
        RecyclerView list = main.findViewById(R.id.rv_shoppingList);
        // One row for each of the recipe's two ingredients, pumpkin first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("500 g", ((TextView) at(list, 0).findViewById(R.id.tv_shoppingIngredientsItem2)).getText().toString());
        // strike the first ingredient with a swipe
        View row = at(list, 0).findViewById(R.id.rl_shoppingIngredientsItemBg);
        // A swipe from x = 10 to x = 300 within 50 ms strikes the row through, shown by its line
        // view.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 300, 10, 0));
        assertEquals(View.VISIBLE, at(list, 0).findViewById(R.id.view_shoppingIngredientsItemLine).getVisibility());
        // mail them
        View bar = main.findViewById(R.id.barView_shopping);
        bar.findViewById(R.id.bar_rightImage).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.edt_common_input_dialog_content)).setText(" cook@example.com ");
        mail.findViewById(R.id.bv_common_input_dialog_ok).performClick();
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("cook@example.com", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The title, then one "name ( amount unit ) " line per ingredient, each ended with \r\n,
        // and a blank line at the end.
        assertEquals(name + "\r\nPumpkin ( 500 g ) \r\nOnion ( 2 pcs ) \r\n\r\n", send.getStringExtra(Intent.EXTRA_TEXT));
        // clear them
        bar.findViewById(R.id.bar_leftImage).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("", text(main, R.id.tv_shoppingTitle));
    }

    @Test
    public void ingredientsAndToolsView() throws Exception {
        MainActivity main = login();
        RecipeDetailActivity detail = openDetail(main, ownRecipe(main, "Soup to look at " + System.nanoTime()));
        ((Application) detail.getApplication()).setWarningAgree(true);
        click(detail, R.id.img_recipeDetailOwnerCooking);
        click(detail, R.id.img_recipeDetailCookingCenterIngredients);
        IngredientsActivity ingredients = AppRule.follow(detail, IngredientsActivity.class);
        List<String> texts = AppRule.texts(ingredients);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("500g", "Pumpkin", "2pcs", "Onion")));
        // The recipe has one tool, so the tools row holds one child.
        assertEquals(1, ((ViewGroup) ingredients.findViewById(R.id.ll_recipe_ingredients_tools_List)).getChildCount()); // the whisk's picture
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void createRecipeBodyParts() throws Exception {
        // An ingredient with unit id "3" and no calories; the expected parts below carry no
        // calories for it.
        List<RecipeDetailEntity.IngredientsBean> ingredients = java.util.Arrays.asList(
                new RecipeDetailEntity.IngredientsBean(null, "1/2", "Onion", "pcs", "3", null, false));
        // Four steps: index 1 has its last flag false and is left out of the body entirely; index
        // 2 has no description, so it gets no description part.
        List<RecipeDetailEntity.RecipeStepsBean> steps = java.util.Arrays.asList(
                new RecipeDetailEntity.RecipeStepsBean(null, true, null, "01:02:03", "3", "90", true, false, "Heat", true),
                new RecipeDetailEntity.RecipeStepsBean(null, true, null, null, null, null, false, false, "never chosen", false),
                new RecipeDetailEntity.RecipeStepsBean(null, true, null, "00:00:40", "6", "0", false, true, null, true),
                new RecipeDetailEntity.RecipeStepsBean(null, false, null, null, null, null, false, false, "Serve", true));
        TagEntity tag = new com.google.gson.Gson().fromJson("{quadatec_recipe_tag_id: '4'}", TagEntity.class);
        // The body is built with no image and one tag, so it has no picture part.
        okhttp3.MultipartBody body = (okhttp3.MultipartBody) CommonUtils.formatCreateRecipeData("", "2", "105", "4", "00:10:00",
                "1", "0", "Soup", "", ingredients, steps, java.util.Collections.singletonList(tag), new java.util.ArrayList<>(), null);
        java.util.Map<String, String> parts = new java.util.LinkedHashMap<>();
        for (okhttp3.MultipartBody.Part part : body.parts()) {
            okio.Buffer buffer = new okio.Buffer();
            part.body().writeTo(buffer);
            // Each part is keyed by the name taken from its Content-Disposition header, with its
            // body read as UTF-8 text.
            parts.put(part.headers().get("Content-Disposition").replaceAll(".*name=\"([^\"]*)\".*", "$1"), buffer.readUtf8());
        }
        java.util.Map<String, String> expected = new java.util.LinkedHashMap<>();
        // Times lose their hours into the minutes: 00:10:00 becomes 10:00 and 01:02:03 becomes
        // 62:03 (1 × 60 + 2 minutes); flags are sent as 1 or 0, and each tag as
        // recipe_tag_filters[id] = 1.
        String[] pairs = {"recipes[quadatec_recipe_group_id]", "2", "recipes[language_id]", "105", "recipes[servings]", "4",
                "recipes[other_preparation_time]", "10:00", "recipes[allow_public_username]", "1", "recipes[quick_publish]", "0",
                "recipes_lang[label]", "Soup", "recipes_lang[descr]", "",
                "ingredients[0][amount]", "1/2", "ingredients[0][quadatec_measuring_unit_id]", "3", "ingredients[0][quadatec_ingredient]", "Onion",
                "recipe_steps[0][is_machine_step]", "1", "recipe_steps[0][reverse]", "1", "recipe_steps[0][kneading]", "0",
                "recipe_steps[0][speed]", "3", "recipe_steps[0][temperature]", "90", "recipe_steps[0][time]", "62:03",
                "recipe_steps_lang[0][description]", "Heat",
                "recipe_steps[2][is_machine_step]", "1", "recipe_steps[2][reverse]", "0", "recipe_steps[2][kneading]", "1",
                "recipe_steps[3][is_machine_step]", "0", "recipe_steps_lang[3][description]", "Serve",
                "recipe_tag_filters[4]", "1"};
        for (int i = 0; i < pairs.length; i += 2) expected.put(pairs[i], pairs[i + 1]);
        // Map equality compares names and values only, not the order of the parts.
        assertEquals(expected, parts);
    }

    @Test
    public void convertScalesAmountsAndMachineTimes() {
        // Three steps, heated (temperature 100), cold (temperature 0) and preparation, each 100 s,
        // and three amounts: whole, fraction and text.
        RecipeDetailEntity recipe = new com.google.gson.Gson().fromJson("{servings: '4', tools: [], available_languages: ['en'], tags: [],"
                + " recipe_steps: [{is_machine_step: true, time_raw: '00:01:40', temperature: '100', speed: '2'},"
                + " {is_machine_step: true, time_raw: '00:01:40', temperature: '0', speed: '5'},"
                + " {is_machine_step: false, time_raw: '00:01:40', description: 'Serve'}],"
                + " ingredients: [{amount: '500'}, {amount: '1/2'}, {amount: 'some'}]}", RecipeDetailEntity.class);
        // From 4 to 6 servings, the amounts scale by 1.5: 500 becomes 750.0, 1/2 is read as 0.5
        // and becomes 0.75, and text that is no number becomes 0.0.
        RecipeDetailEntity six = CommonUtils.convertToSC350(recipe, 6);
        assertEquals("6", six.getServings());
        assertEquals("750.0", six.getIngredients().get(0).getAmount());
        assertEquals("0.75", six.getIngredients().get(1).getAmount());
        assertEquals("0.0", six.getIngredients().get(2).getAmount());
        // Two servings more at 5 % each: 100 s × 1.10 = 110 s.
        assertEquals("00:01:50", six.getRecipe_steps().get(0).getTime_raw()); // heated: 5 % a serving
        // Two servings more at 3 % each: 100 s × 1.06 = 106 s.
        assertEquals("00:01:46", six.getRecipe_steps().get(1).getTime_raw()); // cold: 3 % a serving
        assertEquals("00:01:40", six.getRecipe_steps().get(2).getTime_raw()); // preparation steps keep theirs
        // The original keeps its 4 servings, so the conversion returns a new entity.
        assertEquals("4", recipe.getServings());
    }

    @Test
    public void cookingLimits() throws Exception {
        MainActivity main = login();
        RecipeDetailActivity detail = openDetail(main, ownRecipe(main, "Soup with limits " + System.nanoTime()));
        ((Application) detail.getApplication()).setWarningAgree(true);
        click(detail, R.id.img_recipeDetailOwnerCooking);
        click(detail, R.id.tv_recipeDetailCookingCenterSpeed);
        Dialog params = ShadowDialog.getLatestDialog();
        // heated: speed stops at 4
        for (int i = 0; i < 3; i++) params.findViewById(R.id.img_preset_speed_add).performClick();
        // Starting from the step's speed 2, three taps would reach 5, but with heat the speed
        // stops at 4.
        assertEquals("4", text(detail, R.id.tv_recipeDetailCookingCenterSpeed));
        // above 80 C a step may last at most 1:30:00: 1:01:00 is allowed, 2:01:00 is not
        params.findViewById(R.id.edt_preset_time_hour).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        params.findViewById(R.id.img_preset_time_add).performClick();
        params.findViewById(R.id.img_preset_time_add).performClick();
        assertEquals("01:01:00", text(detail, R.id.tv_recipeDetailCookingCenterTime));
        // reverse is refused above speed 4; cold and short, the speed may go up to 10
        for (int i = 0; i < 12; i++) params.findViewById(R.id.img_preset_temp_cut).performClick();
        params.findViewById(R.id.edt_preset_time_hour).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        params.findViewById(R.id.img_preset_time_cut).performClick();
        // With neither heat nor a long time, speed climbs from 4 but stops at 10.
        for (int i = 0; i < 8; i++) params.findViewById(R.id.img_preset_speed_add).performClick();
        assertEquals("10", text(detail, R.id.tv_recipeDetailCookingCenterSpeed));
        params.findViewById(R.id.img_preset_ccw).performClick();
        // At speed 10 the reverse tap is refused: the direction icon is not the enabled
        // counter-clockwise drawable.
        assertEquals(false, shadowOf(((android.widget.ImageView) detail.findViewById(R.id.img_recipeDetailCookingCenterCW)).getDrawable()).getCreatedFromResId() == R.drawable.ccw_little_enable);
    }

    // ---------------------------------------------------------------- helpers

    /** Logs demo in through LoginActivity and adds the SC400 serial through My machines, as a new user does. */
    static MainActivity login() throws Exception {
        // Each login adds the serial again through My machines, since every test starts from the
        // backend's starting data.
        MainActivity main = AppRule.logIn("demo", "demo1234");
        click(main, R.id.img_me);
        AppRule.pass(100);
        click(main, R.id.rl_myQuadatec);
        MyQuadaTecActivity machines = AppRule.follow(main, MyQuadaTecActivity.class);
        ((EditText) machines.findViewById(R.id.edt_mysupercookSN)).setText(SERIAL);
        click(machines, R.id.img_sn_save);
        Application application = (Application) main.getApplication();
        // Saving the serial is asynchronous; the wait ends when the application's list of the
        // user's serials holds SERIAL.
        AppRule.waitFor("serial", () -> application.getUserSerialNumbers() != null
                && application.getUserSerialNumbers().stream().anyMatch(s -> s.getSerial().equals(SERIAL)));
        machines.finish();
        click(main, R.id.img_home);
        AppRule.pass(100);
        return main;
    }

    /** A tap, then the looper runs (ButterKnife takes one tap per looper turn). */
    static void click(Activity activity, int id) {
        // Searching from the decor view lets the same helper reach views inside list rows.
        click(activity.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // AppRule re-enables ButterKnife's debouncing before each test, so a tap counts only if
        // the looper ran since the last one.
        AppRule.pass(100);
    }

    /** A recipe of demo's, sent as the create screen sends it: 4 servings, 500 g pumpkin, 2 onions, a 60 s machine step at 100 C. */
    static String ownRecipe(Activity activity, String name) throws Exception {
        return ownRecipe(activity, name, true);
    }

    static String ownRecipe(Activity activity, String name, boolean withPicture) throws Exception {
        // Pumpkin 500 g at 120 kcal and onion 2 pcs at 40 kcal, the amounts the convert and
        // shopping tests expect.
        List<RecipeDetailEntity.IngredientsBean> ingredients = java.util.Arrays.asList(
                new RecipeDetailEntity.IngredientsBean(null, "500", "Pumpkin", "g", "1", "120", false),
                new RecipeDetailEntity.IngredientsBean(null, "2", "Onion", "pcs", "3", "40", false));
        // A 60 s machine step at 100 and speed 2, then a preparation step, so cooking shows steps
        // 1 of 2.
        List<RecipeDetailEntity.RecipeStepsBean> steps = java.util.Arrays.asList(
                new RecipeDetailEntity.RecipeStepsBean(null, true, null, "00:01:00", "2", "100", false, false, "Cook", true),
                new RecipeDetailEntity.RecipeStepsBean(null, false, null, null, null, null, false, false, "Serve", true));
        // One tool, id 1, which the ingredients view shows as its single picture.
        ToolEntity whisk = new com.google.gson.Gson().fromJson("{quadatec_recipe_tool_id: '1'}", ToolEntity.class);
        // A small file in the cache, sent as the recipe's picture when one is asked for.
        File image = new File(activity.getCacheDir(), "soup.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // A one-element array that the callback can write to from inside the anonymous class.
        String[] id = {null};
        new CreateRecipeImpl().createRecipe(activity, CommonUtils.formatCreateRecipeData(SERIAL, "2", "105", "4", "00:10:00", "1", "1",
                name, "A soup", ingredients, steps, new java.util.ArrayList<>(), java.util.Collections.singletonList(whisk), withPicture ? image : null),
                new retrofit2.Callback<BaseResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                        // The answer's data is turned into a recipe entity to read the backend's
                        // new recipe id.
                        id[0] = CommonUtils.getRecipeDetailEntityFromData(response.body().getData()).getQuadatec_recipe_id();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
                        // A failure is stored as text so the wait below ends instead of running
                        // out of time.
                        id[0] = "failed: " + t;
                    }
                });
        // Retrofit delivers on the main looper (AppRule arranges that), so waitFor's looper turns
        // are what run the callback.
        AppRule.waitFor("recipe", () -> id[0] != null);
        return id[0];
    }

    /** The detail of one of the user's recipes, opened as the create screen opens it. */
    static RecipeDetailActivity openDetail(Activity from, String id) throws Exception {
        Intent intent = new Intent(from, RecipeDetailActivity.class);
        intent.putExtra("intent.extra.recipe.id", id);
        intent.putExtra("my_recipe", from.getString(R.string.my_recipe));
        RecipeDetailActivity detail = AppRule.launch(RecipeDetailActivity.class, intent);
        // Every recipe made by ownRecipe() lists Pumpkin, so its text marks the detail as loaded.
        AppRule.waitFor("detail", () -> AppRule.texts(detail).contains("Pumpkin"));
        return detail;
    }

    /** Time passing on the phone in small steps, so that answers caused by answers arrive too. */
    static void live(long millis) {
        // For example live(100) is five passes of 20 ms, and each pass runs what the one before
        // posted.
        for (long t = 0; t < millis; t += 20) AppRule.pass(20);
    }

    /** Picks entry `index` in the open option picker and confirms it. */
    static void pick(int index) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the item, then the positive button confirms the choice.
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
            // Values are taken from the right: with (0, 15, 0) and two columns, the pickers get 15
            // and 0.
            pickers.get(i).setValue(values[values.length - pickers.size() + i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRule.pass(100);
    }

    static <T> void collect(View view, Class<T> cls, List<T> out) {
        // Depth-first with the parent before its children, so views come out in layout order.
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

    /** How many of the lists' text watchers the field holds. */
    static long watchers(View field) {
        // Only the adapters' own watchers count, so watchers the framework adds do not change the
        // number.
        return shadowOf((TextView) field).getWatchers().stream().filter(w -> w instanceof RecipeIngredientAdapter.IngredientEditTextChanged
                || w instanceof RecipeStepAdapter.StepEditTextChanged).count();
    }

    static void ingredient(MainActivity main, RecyclerView list, int row, String name, String amount, String calories) {
        View item = at(list, row);
        type(item.findViewById(R.id.edt_ingredientItem), name);
        type(item.findViewById(R.id.edt_quantityItem), amount);
        type(item.findViewById(R.id.edt_caloriesItem), calories);
        // Entry 0 of the unit picker, chosen for every ingredient.
        click(item, R.id.cl_unitItem);
        pick(0);
    }

    /** Answers an activity the screen started for a result: runs it, lets the person act, returns its result. */
    static <T extends Activity> void answer(Activity from, Class<T> cls, Consumer<T> act) throws Exception {
        // The screen must have started an activity for a result, and it must be of the expected
        // class.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        T activity = AppRule.launch(cls, started.intent);
        AppRule.pass(100);
        act.accept(activity);
        // The person's last action must close the screen, as confirming does.
        assertTrue(activity.isFinishing());
        // The result code and intent the answered screen set go back to the screen that asked.
        shadowOf(from).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        AppRule.pass(100);
    }

    /** Clicks the row of a list that shows the text, once the list has it. */
    static void clickRow(Activity activity, int listId, String label) {
        try {
            // Each of up to 500 tries passes 20 ms on the clock as well, so a list that loads over
            // the network gets time to fill.
            AppRule.waitFor(label, () -> {
                AppRule.pass(20);
                return row(activity.findViewById(listId), label) != null;
            });
        } catch (Exception e) {
            // Checked exceptions are wrapped because clickRow and at() are called inside Consumer
            // lambdas.
            throw new AssertionError(e);
        }
        row(activity.findViewById(listId), label).performClick();
    }

    /** The row at the position, once the list has it. */
    static View at(RecyclerView list, int position) {
        try {
            AppRule.waitFor("row " + position, () -> {
                AppRule.pass(20);
                return list.findViewHolderForAdapterPosition(position) != null;
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(RecyclerView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<TextView> views = new java.util.ArrayList<>();
            collect(list.getChildAt(i), TextView.class, views);
            for (TextView view : views) {
                // A check box with the label is returned itself, so the click toggles it; any
                // other match returns the whole row.
                if (view.getText().toString().equals(label)) return view instanceof android.widget.CompoundButton ? view : list.getChildAt(i);
            }
        }
        // Only rows laid out as children are searched; a row outside the visible part is not
        // found.
        return null;
    }

    static File jpeg(File file) throws Exception {
        return jpeg(file, 0xFFE07B39);
    }

    static File jpeg(File file, int color) throws Exception {
        // The crop's output folder may not exist yet, so the parents are made first.
        file.getParentFile().mkdirs();
        // A 40 × 40 picture of one colour, saved as JPEG at quality 90, so different colours give
        // different bytes.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Taps the banner's add tile (its last page; at most one picture before it), the gallery answers
     * with a picture, and the crop answers with the result code and data given, having written a
     * picture of that colour to its output when the result is OK. Returns the picture's bytes.
     */
    static byte[] addPicture(Activity screen, int bannerId, int cropResult, Uri cropAnswer, int color) throws Exception {
        // The banner's first child is its pager; the pager's last child is the add tile.
        ViewGroup pager = (ViewGroup) ((ViewGroup) screen.findViewById(bannerId)).getChildAt(0);
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult pickIntent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pickIntent.intent.getAction());
        // The gallery answers with a file: uri of a freshly written JPEG.
        File picked = jpeg(new File(screen.getCacheDir(), "gallery.jpg"));
        shadowOf(screen).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        byte[] bytes = null;
        if (cropResult == Activity.RESULT_OK) {
            // The picture is written where the crop was told to put it, and its bytes are read
            // back for comparison.
            Uri output = crop.intent.getParcelableExtra("output");
            bytes = java.nio.file.Files.readAllBytes(jpeg(new File(output.getPath()), color).toPath());
        }
        // Without a cropAnswer the result carries no data, and the app has to fall back on the
        // output file.
        shadowOf(screen).receiveResult(crop.intent, cropResult, cropAnswer == null ? null : new Intent().setData(cropAnswer));
        AppRule.pass(100);
        return bytes;
    }

    /** The recipe's pictures as the backend lists them (hashes of their bytes): its main picture first, then the added ones. */
    static List<Integer> storedPictures(String session, String id) throws Exception {
        // The recipe is read with the given session, and its images array is taken from the
        // answer's data.
        com.google.gson.JsonObject data = new com.google.gson.JsonParser().parse(RecipeTest.call(session, "GET",
                "recipe.json?quadatec_recipe_id=" + id, null)).getAsJsonObject().getAsJsonObject("data");
        List<Integer> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement image : data.getAsJsonArray("images")) {
            // Arrays.hashCode of each stored file's bytes matches the hash taken of the bytes
            // written by addPicture.
            out.add(java.util.Arrays.hashCode(RecipeTest.fileBytes(image.getAsJsonObject().get("image").getAsString())));
        }
        return out;
    }

    /** The texts of all toasts shown so far. */
    static List<String> toasts() {
        List<String> out = new java.util.ArrayList<>();
        for (android.widget.Toast t : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Only toasts whose view holds a message text view are read; any other toast is
            // skipped.
            if (t.getView() != null && t.getView().findViewById(android.R.id.message) != null) {
                out.add(((TextView) t.getView().findViewById(android.R.id.message)).getText().toString());
            }
        }
        return out;
    }

    /** Whether a loading dialog still shows. */
    static boolean loading() {
        // Checks every dialog shown so far, not only the latest one.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing());
    }
}
