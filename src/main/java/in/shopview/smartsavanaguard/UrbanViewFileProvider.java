/*
 * Subclasses FileProvider without adding members, so it behaves as the library FileProvider.
 */
package in.shopview.smartsavanaguard;

import androidx.core.content.FileProvider;

public class UrbanViewFileProvider extends FileProvider {

}
