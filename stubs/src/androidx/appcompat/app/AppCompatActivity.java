// Stand-in for AndroidX AppCompat's AppCompatActivity, the one AndroidX AppCompat class that the
// app reaches: utilcode's UtilsTransActivity, which opens the permission prompt, extends it. The
// app runs on the support library's AppCompat and its resources, so this is that activity.
package androidx.appcompat.app;

public class AppCompatActivity extends android.support.v7.app.AppCompatActivity {
}
