package com.fenbevex.newsapps.service.retrofit

import com.fenbevex.newsapps.store.RetrofitGson

// The JSON service as the app's other services (configuration, ads, what's new, push) take it.
class RetrofitGsonService(val retrofitGson: RetrofitGson)
