/*
 * Stand-in for androidx.fragment.app.Fragment, which is not served here: a plain class that the
 * fragment exceptions carry and name (through toString) in their messages.
 */
package androidx.fragment.app;

public class Fragment {
}
