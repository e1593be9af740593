package app.data.repository

/** The repository MainViewModel is created with; MainViewModel reads nothing from it. */
class MainRepository
