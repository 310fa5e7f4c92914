// Stand-in for Glide's Transition (see Glide.java).
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
