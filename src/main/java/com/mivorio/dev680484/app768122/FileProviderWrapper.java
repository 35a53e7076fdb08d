/*
 * A FileProvider subclass that adds no behaviour of its own.
 */
package com.mivorio.dev680484.app768122;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
