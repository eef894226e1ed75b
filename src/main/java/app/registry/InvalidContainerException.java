/*
 * Fragment exception whose message names the fragment and its container. Violation 1 gives the
 * "not a FragmentContainerView" message and requires a non-null container. Any other violation
 * gives the <fragment>-tag message. The second constructor passes its message on unchanged.
 */
package app.registry;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import lang.Checks;

public final class InvalidContainerException extends FragmentException {
    public InvalidContainerException(Fragment fragment, ViewGroup container, int violation) {
        super(fragment, describe(fragment, container, violation));
    }

    public InvalidContainerException(Fragment fragment, String message) {
        super(fragment, message);
    }

    private static String describe(Fragment fragment, ViewGroup container, int violation) {
        if (violation != 1) {
            return "Attempting to use <fragment> tag to add fragment " + fragment + " to container " + container;
        } else {
            // The container is only checked on this branch.
            Checks.checkParameter("container", container);
            return "Attempting to add fragment " + fragment + " to container " + container + " which is not a FragmentContainerView";
        }
    }
}
