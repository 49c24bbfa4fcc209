package code.alphonso.android.bookviewer.books.humanphysiology;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
