/*
 * Subclass of the support FileProvider that adds nothing; all behaviour is inherited.
 */
package com.mivorio.dev736739.app830830;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
