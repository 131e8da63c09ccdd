/*
 * Checks step one of family creation for a typed identity. The next button starts nothing until an
 * identity is chosen, and the name dialog stays open for a blank name. The typed name is then
 * shown on the screen and passed on to step two with identity type 3.
 */
package hhm.android.account;

import static harness.Device.tap;
import static harness.Device.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import harness.Device;

/** Step 1 of creating a family, choosing my identity. */
@RunWith(RobolectricTestRunner.class)
public class CreateLibraryOneActivityTest {
    @Rule
    public final Device.NewProcess process = new Device.NewProcess();

    @Test
    public void anOtherIdentityNeedsATypedNameAndGoesOnWithIt() {
        CreateLibraryOneActivity step = Robolectric.buildActivity(CreateLibraryOneActivity.class).setup().get();
        tap(step.findViewById(R.id.activity_library_one_btn));
        // With no identity chosen yet, the next button must start no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tap(step.findViewById(R.id.activity_library_one_diy_ll));
        Dialog name = waitFor(ShadowDialog::getLatestDialog);
        ((EditText) name.findViewById(siau.android.base.R.id.dialog_get_string_et)).setText("  ");
        tap(name.findViewById(siau.android.base.R.id.dialog_get_string_sure));
        assertTrue(name.isShowing());
        ((EditText) name.findViewById(siau.android.base.R.id.dialog_get_string_et)).setText("外婆");
        tap(name.findViewById(siau.android.base.R.id.dialog_get_string_sure));
        assertEquals("外婆", ((TextView) step.findViewById(R.id.activity_library_one_diy_tv)).getText().toString());

        tap(step.findViewById(R.id.activity_library_one_btn));
        Intent next = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(CreateLibraryTwoActivity.class.getName(), next.getComponent().getClassName());
        // 3 is the identity type this screen sends for a typed identity, with the name itself in
        // userIdentity.
        assertEquals(3, next.getIntExtra("identityType", 0));
        assertEquals("外婆", next.getStringExtra("userIdentity"));
    }
}
