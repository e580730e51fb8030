package io.github.melvovia.krpc
