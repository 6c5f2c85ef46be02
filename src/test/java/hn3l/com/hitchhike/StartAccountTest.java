package hn3l.com.hitchhike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Start and account jobs (J1–J13). */
public class StartAccountTest extends ServerTest {

    /** Not the very first start: the splash is shown (the first start goes to the guide). */
    private static void notFirstRun() {
        RuntimeEnvironment.getApplication().getSharedPreferences("count", Context.MODE_PRIVATE)
                .edit().putInt("count", 1).commit();
    }

    @Test
    public void splashShowsTheServersAdAndCountsDownToBegin() {
        notFirstRun();
        Advtisement splash = start(Advtisement.class);
        ImageView image = splash.findViewById(R.id.advimageview);
        waitUntil(() -> !ModelUtils_guidepage().isEmpty());
        assertNotNull(image.getDrawable());
        TextView time = splash.findViewById(R.id.advtime);
        idleFor(1100);
        assertEquals("1", time.getText().toString());
        idleFor(2000);
        assertEquals("0", time.getText().toString());
        assertEquals(Begin.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    private static String ModelUtils_guidepage() {
        return hn3l.com.hitchhike.util.ModelUtils.getShareData(RuntimeEnvironment.getApplication(), "INFO", "guidepage");
    }
}
