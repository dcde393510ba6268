/*
 * Uses AppRule's helpers to launch the start screen and get the login screen it opens, on a screen
 * sized by the @Config qualifiers; the login texts are gathered once for both the printout and the
 * check, and the picture is written only if that check passes.
 */
package com.quadatec.smartme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quadatec.smartme.view.activity.LoginActivity;
import com.quadatec.smartme.view.activity.StartActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The app's start, also used by `./run.sh start`: the launcher leads to the login screen, whose
 * texts are printed and whose picture is saved to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void startLeadsToLogin() throws Exception {
        StartActivity start = AppRule.launch(StartActivity.class);
        // Checks that the start activity has already asked to finish by the time launch returns,
        // rather than staying on screen.
        assertTrue(start.isFinishing());
        LoginActivity login = AppRule.follow(start, LoginActivity.class);

        List<String> texts = AppRule.texts(login);
        System.out.println("Screen: " + login.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertTrue(texts.contains(login.getString(R.string.login)));

        View root = login.getWindow().getDecorView();
        // createBitmap throws if the decor view was never laid out and either size is 0; the
        // relative output path below needs target/ to exist in the working directory.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
