{"status":1,"data":{"list_music":[
 {"name":"Sunny","url":"App/VideoEditor/Audio/music/Sunny.mp3","duration":1},
 {"name":"Ocean","url":"App/VideoEditor/Audio/music/Ocean.mp3","duration":1}
]}}
