/*
 * Subclass of IDataBinder that declares no members of its own.
 */
package com.daltato.scafold.toast

import com.daltato.scafold.IDataBinder

abstract class IToastBinder : IDataBinder()
