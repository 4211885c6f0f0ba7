package com.dalbemex.base.model;

import com.dalbemex.base.response.ProductListResponse;

/**
 * The answer to findTyHealthProductList: one page of health products, in the same shape as
 * ProductListResponse.
 */
public class FindTyHealthProductListResponse extends ProductListResponse {
}
