// Stand-in for Matisse (com.zhihu.matisse, not served by Maven Central): how the picker loads thumbnails. This stand-in has no
// picker screen, so nothing is loaded through it.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
