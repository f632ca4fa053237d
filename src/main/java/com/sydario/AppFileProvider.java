/*
 * Subclasses FileProvider without adding behaviour, giving the app its own provider class.
 */
package com.sydario;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {}
