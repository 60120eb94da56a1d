/*
 * An empty FileProvider subclass that gives the APK-sharing provider its own class name.
 */
package com.brivoto.tcky.common;

import androidx.core.content.FileProvider;

public class OtaFileProvider extends FileProvider {
}
