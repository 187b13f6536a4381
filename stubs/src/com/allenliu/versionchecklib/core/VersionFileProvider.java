// Stand-in for the version-check library (see AllenVersionChecker): its file provider, which hands the
// downloaded package to the installer.
package com.allenliu.versionchecklib.core;

import androidx.core.content.FileProvider;

public class VersionFileProvider extends FileProvider {
}
