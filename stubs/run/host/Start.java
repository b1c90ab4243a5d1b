/*
 * The start: stands in for the phone and the Unity game around the app. Robolectric is the phone:
 * it launches the app's launcher activity, follows each activity of its own that the app starts,
 * and answers each permission request with what the phone has granted. The game's servers (GameServers) run
 * beside it. Lines from standard input play the game: "tap NAME" taps the view with that id name
 * in the foreground activity; any other line, "METHOD ARG...", calls that public method of
 * SupportActivity (string, int and boolean arguments) and prints what it returns. UnityPlayer
 * prints each message that the app sends to the game. End of input ends the run.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.obvator.androidsupport.FirstDialogActivity;
import com.obvator.androidsupport.SupportActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    private Activity foreground;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        GameServers.start();
        foreground = Robolectric.buildActivity(FirstDialogActivity.class).setup().get();
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            try {
                if (words[0].equals("tap")) {
                    tap(words[1]);
                } else {
                    call(words);
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle();
        }
    }

    private void tap(String name) {
        View view = foreground.findViewById(foreground.getResources().getIdentifier(name, "id", foreground.getPackageName()));
        if (view == null) {
            System.out.println("no view " + name + " in " + foreground.getLocalClassName());
        } else {
            view.performClick();
        }
    }

    private void call(String[] words) throws Exception {
        for (Method method : SupportActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(words[0]) && types.length == words.length - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String word = words[i + 1];
                    args[i] = types[i] == int.class ? Integer.valueOf(word) : types[i] == boolean.class ? Boolean.valueOf(word) : word;
                }
                Object value = method.invoke(foreground, args);
                if (method.getReturnType() != void.class) {
                    System.out.println(words[0] + " -> " + value);
                }
                return;
            }
        }
        System.out.println("no method " + words[0] + " with " + (words.length - 1) + " arguments");
    }

    /**
     * Lets the app's work run: the main looper, threads posting to it, the app's own started activities
     * (another app's activity is not on this phone), permission requests.
     */
    private void settle() throws Exception {
        // A phone runs its main looper all the time, but here it runs only in twenty idle rounds
        // with 50 ms pauses (about one second) after each input line, so work posted later waits
        // for the next line.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(foreground).getNextStartedActivity();
            // Only an activity in the app's own package is started; an intent for another app is
            // dropped, where a phone would open that app.
            if (next != null && !answer(foreground, next) && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(foreground.getPackageName())) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                foreground = Robolectric.buildActivity(type, next).setup().get();
            }
            Thread.sleep(50);
        }
    }

    /** Answers a permission request as the phone does, with what it has granted; false for any other intent. */
    public static boolean answer(Activity activity, Intent request) {
        // A phone asks the user in a dialog, but here no dialog appears and each permission gets
        // its checkSelfPermission result, so only permissions already granted come back granted.
        if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) {
            return false;
        }
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        for (int k = 0; k < names.length; k++) {
            results[k] = activity.checkSelfPermission(names[k]);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return true;
    }
}
