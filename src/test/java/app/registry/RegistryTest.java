/*
 * Checks that the shared Registry instance starts with empty collections and that its names list
 * refuses additions. It also checks that InvalidContainerException builds one of two messages
 * depending on its int argument. A null fragment or container is rejected with a
 * NullPointerException naming the missing argument.
 */
package app.registry;

import static org.junit.Assert.*;

import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegistryTest {

    @Test
    public void registryStartsEmpty() {
        // Registry.INSTANCE is shared, so this holds only while nothing earlier in the same run
        // has filled it.
        assertTrue(Registry.INSTANCE.names.isEmpty());
        assertTrue(Registry.INSTANCE.map.isEmpty());
        assertThrows(UnsupportedOperationException.class, () -> Registry.INSTANCE.names.add("x"));
    }

    @Test
    public void invalidContainerMessagesAndNullChecks() {
        Fragment fragment = new Fragment();
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        // An int argument of 1 gives the FragmentContainerView message.
        assertEquals("Attempting to add fragment " + fragment + " to container " + container
                + " which is not a FragmentContainerView", new InvalidContainerException(fragment, container, 1).getMessage());
        InvalidContainerException tag = new InvalidContainerException(fragment, container, 0);
        // An int argument of 0 gives the <fragment> tag message, and the fragment is kept on the
        // exception.
        assertEquals("Attempting to use <fragment> tag to add fragment " + fragment + " to container " + container, tag.getMessage());
        assertEquals(fragment, tag.fragment);
        NullPointerException noFragment = assertThrows(NullPointerException.class, () -> new InvalidContainerException(null, container, 0));
        // The null-check messages are matched by substring only, on the argument's name.
        assertTrue(noFragment.getMessage().contains("fragment"));
        NullPointerException noContainer = assertThrows(NullPointerException.class, () -> new InvalidContainerException(fragment, null, 1));
        assertTrue(noContainer.getMessage().contains("container"));
    }
}
