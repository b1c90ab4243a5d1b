/*
 * Robolectric tests for the consent screen FirstDialogActivity. They cover its two panels and
 * their buttons, the links that open pages in the shared DialogWebFragment, and the flag in the
 * SP_ucf preferences that records acceptance. Each test starts a fresh activity through setup(),
 * which runs it through create, start and resume.
 */
package com.obvator.androidsupport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvator.smsy.aligames.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsentScreenTest {

    /**
     * Base address of the pages the links open; each expected page also adds the ucf channel
     * query.
     */
    private static final String PAGES = "http://pss-a.obvator.com/agreement/";
    private FirstDialogActivity screen;

    @Before
    public void launch() {
        screen = Robolectric.buildActivity(FirstDialogActivity.class).setup().get();
    }

    private void tap(int id) {
        // Idling the main looper runs any work the click posted, so the checks that follow see its
        // result.
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shownPage() {
        // Address last loaded into the web view of the activity's current dialog fragment.
        return shadowOf((WebView) screen.dialogWebFragment.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private void assertStartedTheGame() {
        // Accepting stores Showed as true, launches SupportActivity and finishes this screen.
        assertTrue(screen.getSharedPreferences("SP_ucf", 0).getBoolean("Showed", false));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void linksOpenTheirPagesInOneWebDialog() {
        TextView text = screen.findViewById(R.id.text_web);
        Spanned shown = (Spanned) text.getText();
        // The shown text must equal the asset string under that key, so the spans are laid over
        // the text without changing it.
        assertEquals(screen.getSpannableStringFromAsset(screen, "permission.json", "secret_value"), shown.toString());
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        // There are three links, and the first covers the title of the user agreement.
        assertEquals(3, links.length);
        assertEquals("《游戏用户使用协议》", shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
        // Several spans can cover the same range, so the last colour span overlapping 50 to 60 is
        // the one that must have the link colour #00EBFF.
        ForegroundColorSpan[] colours = shown.getSpans(50, 60, ForegroundColorSpan.class);
        assertEquals(Color.parseColor("#00EBFF"), colours[colours.length - 1].getForegroundColor());

        links[0].onClick(text);
        shadowOf(Looper.getMainLooper()).idle();
        DialogWebFragment dialog = screen.dialogWebFragment;
        // The first link opens user.html under PAGES with ch=ucf, the channel that
        // DialogWebFragment appends.
        assertEquals(PAGES + "user.html?ch=ucf", shownPage());
        // The same link is clicked twice, dismissing first each time; both times the activity must
        // reuse the one fragment and load the privacy page.
        for (ClickableSpan link : new ClickableSpan[]{links[1], links[1]}) {
            dialog.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            link.onClick(text);
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(dialog, screen.dialogWebFragment);
            assertEquals(PAGES + "privacy.html?ch=ucf", shownPage());
        }

        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        Spanned second = (Spanned) ((TextView) screen.findViewById(R.id.text_web_1)).getText();
        // The third link in the second panel's text opens the sdk page through the same fragment.
        second.getSpans(0, second.length(), ClickableSpan.class)[2].onClick(text);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAGES + "sdk.html?ch=ucf", shownPage());
    }

    @Test
    public void closeShowsTheSecondPanelWhoseBackStartsTheGame() {
        // Closing swaps the panels: layout1 and scroll1 show, layout and scroll hide, and the
        // screen keeps running.
        tap(R.id.btn_close);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scroll1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.scroll).getVisibility());
        assertFalse(screen.isFinishing());
        // Back on the second panel starts the game just as accepting does.
        tap(R.id.btn_back);
        assertStartedTheGame();
    }

    @Test
    public void accessStartsTheGame() {
        tap(R.id.btn_access);
        assertStartedTheGame();
    }

    @Test
    public void finishQuitsWithoutStoring() {
        tap(R.id.btn_close);
        // This security manager turns System.exit into an exception so the test JVM keeps running.
        // Its empty checkPermission allows everything else, including removing the manager in the
        // finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            tap(R.id.btn_finish);
            fail("btn_finish did not end the process");
        } catch (SecurityException e) {
            // Finish must call exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The manager is removed on every path, so later tests run without it.
            System.setSecurityManager(null);
        }
        assertTrue(screen.isFinishing());
        // Quitting leaves no Showed key at all.
        assertFalse(screen.getSharedPreferences("SP_ucf", 0).contains("Showed"));
    }

    @Test
    public void assetTextIsEmptyForAMissingKeyOrFile() {
        // A missing key and a missing asset file both give an empty string rather than an
        // exception.
        assertEquals("", screen.getSpannableStringFromAsset(screen, "permission.json", "secret_value_9"));
        assertEquals("", screen.getSpannableStringFromAsset(screen, "missing.json", "secret_value"));
    }
}
