package alipay

/** The one-click sign-in's controller, as the profile and callbacks name it: LoginVerifyHelper. */
typealias VerifyLoginController = LoginVerifyHelper
