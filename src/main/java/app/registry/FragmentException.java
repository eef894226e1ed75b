package app.registry;

import androidx.fragment.app.Fragment;

import lang.Checks;

/*
 * Base exception that carries the fragment it concerns.
 */
public abstract class FragmentException extends RuntimeException {
    public final Fragment fragment;

    public FragmentException(Fragment fragment, String message) {
        super(message);
        Checks.checkParameter("fragment", fragment);
        this.fragment = fragment;
    }
}
