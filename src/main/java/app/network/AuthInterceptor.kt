package app.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

// Перехватчик для автоматического добавления токена авторизации в заголовки запроса.
class AuthInterceptor(val authToken: String) : Interceptor { // Конструктор класса, принимающий токен авторизации

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The token is sent exactly as given, with no scheme prefix added, and header() overwrites
        // any Authorization or Platform value already present.
        val newRequest: Request = request.newBuilder()
            .header("Authorization", authToken) // Добавляем заголовок Authorization с токеном
            .header("Platform", "android") // Добавляем заголовок Platform с значением "android"
            .build()

        return chain.proceed(newRequest) // Продолжаем цепочку запроса с новым запросом, содержащим токен авторизации
    }
}
