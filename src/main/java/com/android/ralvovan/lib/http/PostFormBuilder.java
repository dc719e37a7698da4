package com.android.ralvovan.lib.http;

/**
 * The form POST builder. Its url, tag, params and headers are filled the same way as GetBuilder's.
 */
public class PostFormBuilder extends GetBuilder {
}
