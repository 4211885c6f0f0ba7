/*
 * Wraps one MovieDetailEntity payload in a BaseResponse subclass; getContent returns the stored
 * value, null included.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.MovieDetailEntity;

public class QuerMovieDetailResponse extends BaseResponse {

    private MovieDetailEntity content;

    public MovieDetailEntity getContent() {
        return content;
    }

    public void setContent(MovieDetailEntity content) {
        this.content = content;
    }
}
