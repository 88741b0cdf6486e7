/*
 * FileProvider subclass that adds no behaviour of its own.
 */
package com.daltato.share

import androidx.core.content.FileProvider

class ShareFileProvider : FileProvider()
