package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment, which this androidx app does not use: ARouter's route processor
 * looks the type up by name when it starts, and stops with an error when it is missing.
 */
public class Fragment {
}
