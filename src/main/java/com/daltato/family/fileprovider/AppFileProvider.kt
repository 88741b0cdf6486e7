package com.daltato.family.fileprovider

import androidx.core.content.FileProvider

/**
 * FileProvider 代理类
 */
class AppFileProvider : FileProvider()
