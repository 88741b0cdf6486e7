/*
 * Subclass of FileProvider that adds no behaviour of its own.
 */
package com.daltato.utils.system

import androidx.core.content.FileProvider

class MyFileProvider : FileProvider()
