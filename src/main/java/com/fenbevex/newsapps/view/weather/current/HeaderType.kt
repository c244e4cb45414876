package com.fenbevex.newsapps.view.weather.current

// The header row (title and observed time) of the current-conditions list.
class HeaderType
