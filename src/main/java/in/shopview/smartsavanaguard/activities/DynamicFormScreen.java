/*
 * Declares an activity with no members of its own, so it only inherits AppCompatActivity
 * behaviour.
 */
package in.shopview.smartsavanaguard.activities;

import androidx.appcompat.app.AppCompatActivity;

public class DynamicFormScreen extends AppCompatActivity {
}
