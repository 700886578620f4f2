package app.handlers;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public class ActivityHost extends AppCompatActivity {
}
